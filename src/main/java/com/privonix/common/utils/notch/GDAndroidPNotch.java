/*
 * Detects the display cutout through the platform DisplayCutout API, available from API 28, and
 * reports results through callbacks rather than return values. Each query posts a Runnable to the
 * activity's decor view, so root window insets are read on the UI thread after the view is
 * attached; before that, getRootWindowInsets can return null. getNotchHeight computes a height
 * from the safe insets and then chains into hasNotch. When a cutout exists but no inset was found,
 * it falls back to the status bar height. The vendor implementations delegate here when their own
 * checks come up negative.
 */
package com.privonix.common.utils.notch;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.privonix.common.utils.GDNotchFactory;
import com.privonix.common.utils.NotchPhoneUtils;
import com.privonix.common.utils.notch.notchInterface.GDINotch;

import java.util.List;

/**
 * @Description 安卓原生刘海屏
 */
public class GDAndroidPNotch implements GDINotch {

    @Override
    public void hasNotch(Activity context, NotchPhoneUtils.OnCutoutListener listener) {
        View decorView = context.getWindow().getDecorView();
        // The post defers the read until the decor view is attached. isHasCutout is therefore
        // delivered asynchronously on the UI thread, even below API 28, where the answer is false.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                boolean hasCutout = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout cutout = null;
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        cutout = windowInsets.getDisplayCutout();
                    }
                    if (cutout != null) {
                        List<Rect> rects = cutout.getBoundingRects();
                        // A cutout object with an empty rect list is treated as no cutout.
                        if (rects != null && rects.size() > 0) {
                            hasCutout = true;
                            if (listener instanceof NotchPhoneUtils.OnCutoutDetailListener) {
                                // Only the first nonzero safe inset is reported, checked in the
                                // order top, bottom, left, right; for example, top 0 and left 96
                                // gives onCutout(96). If all four are zero, onCutout is not
                                // called, but the cutout still counts. onCutout fires before
                                // isHasCutout.
                                if (cutout.getSafeInsetTop() != 0) {
                                    ((NotchPhoneUtils.OnCutoutDetailListener) listener).onCutout(cutout.getSafeInsetTop());
                                } else if (cutout.getSafeInsetBottom() != 0) {
                                    ((NotchPhoneUtils.OnCutoutDetailListener) listener).onCutout(cutout.getSafeInsetBottom());
                                } else if (cutout.getSafeInsetLeft() != 0) {
                                    ((NotchPhoneUtils.OnCutoutDetailListener) listener).onCutout(cutout.getSafeInsetLeft());
                                } else if (cutout.getSafeInsetRight() != 0) {
                                    ((NotchPhoneUtils.OnCutoutDetailListener) listener).onCutout(cutout.getSafeInsetRight());
                                }
                            }

                        }
                    }
                }
                // Called once for each hasNotch call, on every path, after any onCutout.
                listener.isHasCutout(hasCutout);
            }
        });
    }

    @Override
    public void hasRound(Activity context, NotchPhoneUtils.OnRoundScreenListener listener) {

    }


    @Override
    public void getNotchHeight(Activity context, NotchPhoneUtils.OnCutoutDetailListener listener) {
        View decorView = context.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                float notchHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout displayCutout = null;
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            // Portrait reads the top inset. In landscape the left inset is used
                            // unless it is zero, in which case the right one is; for example, left
                            // 0 and right 88 gives 88.
                            int orientation = context.getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                notchHeight = displayCutout.getSafeInsetTop();
                            } else if (displayCutout.getSafeInsetLeft() == 0) {
                                notchHeight = displayCutout.getSafeInsetRight();
                            } else {
                                notchHeight = displayCutout.getSafeInsetLeft();
                            }
                        }
                    }
                }
                // Copied into an effectively final local so the anonymous listener can capture it.
                float finalNotchHeight = notchHeight;
                // hasNotch posts again, so the height is delivered one message later, after the
                // cutout check.
                hasNotch(context, new NotchPhoneUtils.OnCutoutListener() {
                    @Override
                    public void isHasCutout(boolean has) {
                        // 通过getRootWindowInsets方式有些手机还是会获取不到的情况，再接着采用别的方式获取一下
                        if (finalNotchHeight == 0 && has) {
                            // A detected cutout with a zero inset falls back to the status bar
                            // height. With no cutout, the computed value, possibly 0, is passed
                            // through.
                            listener.onCutout(NotchPhoneUtils.getStatusBarHeight(context));
                        } else {
                            listener.onCutout(finalNotchHeight);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isHideDisplayArea(Activity context, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        // When the factory reports this vendor and the secure setting is 1, the answer is given
        // synchronously and no post happens.
        if (GDNotchFactory.getInstance().isHuawei()) {
            if (Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 1) {
                // 表示隐藏了刘海区域
                if (listener != null) {
                    listener.isHideDisplayArea(true);
                }
                return true;
            }
        }

        View decorView = context.getWindow().getDecorView();
        if (decorView == null) {
            if (listener != null) {
                listener.isHideDisplayArea(false);
            }
            return true;
        }
        // The listener is answered later on the UI thread. The return value does not carry the
        // result, since every path returns true.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                List<Rect> displayCutout = null;
                DisplayCutout cutout = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Root insets are null until the view is attached, hence the check before
                    // asking for the cutout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && decorView.getRootWindowInsets() != null) {
                        cutout = decorView.getRootWindowInsets().getDisplayCutout();
                    }
                }
                if (cutout == null) {// 表示手机没有刘海屏区域，需要业务上不处理或者做调整。
                    if (listener != null) {
                        listener.isHideDisplayArea(true);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // 凹形区域边界
                        displayCutout = cutout.getBoundingRects();
                    }


                    // Any non-null cutout yields false, even when its rect list is empty. The loop
                    // below only logs the four safe insets, once per bounding rect.
                    if (listener != null) {
                        listener.isHideDisplayArea(false);
                    }
                    if (displayCutout != null && displayCutout.size() != 0) {
                        for (Rect rect : displayCutout) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                Log.e("GDAndroidPNotch", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + cutout.getSafeInsetLeft());
                                Log.e("", "安全区域距离屏幕右部的距离 SafeInsetRight:" + cutout.getSafeInsetRight());
                                Log.e("GDAndroidPNotch", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + cutout.getSafeInsetTop());
                                Log.e("GDAndroidPNotch", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + cutout.getSafeInsetBottom());
                            }
                        }
                    }
                }
            }
        });

        return true;
    }

}
