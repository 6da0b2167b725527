// Stand-in for the EasyFloat floating-window library's OnInvokeView: called once with the float's
// freshly inflated view so the caller can fill it in before it is shown.
package com.lzf.easyfloat.interfaces;

import android.view.View;

@FunctionalInterface
public interface OnInvokeView {
    void invoke(View view);
}
