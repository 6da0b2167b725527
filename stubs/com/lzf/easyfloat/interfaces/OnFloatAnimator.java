// Stand-in for the EasyFloat floating-window library's OnFloatAnimator: the type the builder's
// setAnimator takes. Callers only pass null (no animation), so it has no members.
package com.lzf.easyfloat.interfaces;

public interface OnFloatAnimator {
}
