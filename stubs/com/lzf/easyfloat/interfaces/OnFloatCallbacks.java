// Stand-in for the EasyFloat floating-window library's OnFloatCallbacks: hears when a float has
// been shown (createdResult) and when it has been removed (dismiss).
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnFloatCallbacks {
    void createdResult(boolean isCreated, String msg, View view);

    void dismiss(View view);
}
