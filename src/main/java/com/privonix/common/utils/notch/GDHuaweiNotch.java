/*
 * Detects the notch by reflectively calling a vendor utility class loaded through the activity's
 * class loader. When that yields no notch, it falls back to the platform cutout check on API 28
 * and above. Round-screen detection reuses the notch answer, and the height comes from the second
 * element of the vendor's size array. Results are delivered through listeners, except
 * isHideDisplayArea, which returns directly.
 */
package com.privonix.common.utils.notch;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.privonix.common.utils.NotchPhoneUtils;
import com.privonix.common.utils.notch.notchInterface.GDINotch;

import java.lang.reflect.Method;

/**
 * @Description 华为手机实现
 */
public class GDHuaweiNotch implements GDINotch {


    /**
     * 判断有无刘海屏
     *
     * @param context Activity
     */
    @Override
    public void hasNotch(Activity context, NotchPhoneUtils.OnCutoutListener listener) {
        boolean hasCutout = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any failure, from a missing class to an invoke error, is swallowed and leaves
            // hasCutout false.
            hasCutout = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } finally {
            // Running in finally means the listener is answered on every path. A negative or
            // failed vendor check on API 28+ defers to the asynchronous platform check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !hasCutout) {
                new GDAndroidPNotch().hasNotch(context, listener);
            } else {
                listener.isHasCutout(hasCutout);
            }
        }
    }

    @Override
    public void hasRound(Activity context, NotchPhoneUtils.OnRoundScreenListener listener) {
        hasNotch(context, new NotchPhoneUtils.OnCutoutListener() {
            @Override
            public void isHasCutout(boolean has) {
                listener.isHasRound(has);
            }
        });
    }

    /**
     * 获取刘海尺寸：width、height int[0]值为刘海宽度 int[1]值为刘海高度
     *
     * @param context Activity
     */
    @Override
    public void getNotchHeight(Activity context, NotchPhoneUtils.OnCutoutDetailListener listener) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } finally {
            // Index 1 is the height; if reflection failed, the default array yields 0.
            listener.onCutout(ret[1]);
        }
    }

    @Override
    public boolean isHideDisplayArea(Activity context, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        boolean isHide = false;
        try {
            // The listener is never called here. A setting of 1 means the area is hidden, and any
            // error yields false.
            if (Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 1) {
                // 表示隐藏了刘海区域
                isHide = true;
            }
        } catch (Throwable e) {
        }

        return isHide;
    }


}
