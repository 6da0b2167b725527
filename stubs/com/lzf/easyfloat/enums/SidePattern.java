// Stand-in for the EasyFloat floating-window library's SidePattern enum: where a dragged float
// settles when released (DEFAULT stays where dropped, RESULT_HORIZONTAL snaps to the nearer side).
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT,
    RESULT_HORIZONTAL
}
