/*
 * Queries a vendor feature class by reflection with an integer flag, one flag for the notch and
 * one for rounded corners. For the notch, it falls back to the platform cutout check on API 28 and
 * above. The height is derived from screen density, and the hidden-area query returns false
 * without calling the listener.
 */
package com.privonix.common.utils.notch;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.privonix.common.utils.NotchPhoneUtils;
import com.privonix.common.utils.notch.notchInterface.GDINotch;

import java.lang.reflect.Method;

/**
 * @Description VIVO 手机刘海屏
 */
public class GDVivoNotch implements GDINotch {
    /**
     * Flags passed to isFeatureSupport; each call checks one of them.
     */
    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    private static final int VIVO_ROUND = 0x00000008;//是否有圆角


    @Override
    public void hasNotch(Activity context, NotchPhoneUtils.OnCutoutListener listener) {
        boolean hasCutout = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            hasCutout = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } finally {
            // A failed or negative vendor check on API 28+ defers to the asynchronous platform
            // check; otherwise the answer is synchronous.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !hasCutout) {
                new GDAndroidPNotch().hasNotch(context, listener);
            } else {
                listener.isHasCutout(hasCutout);
            }
        }
    }

    @Override
    public void hasRound(Activity context, NotchPhoneUtils.OnRoundScreenListener listener) {
        boolean hasRound = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // Unlike hasNotch, there is no platform fallback here; any failure reports false.
            hasRound = (boolean) method.invoke(ftFeature, VIVO_ROUND);
        } catch (Exception e) {

        } finally {
            listener.isHasRound(hasRound);
        }
    }

    @Override
    public void getNotchHeight(Activity context, NotchPhoneUtils.OnCutoutDetailListener listener) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts 32 dp to pixels; at density 3.0 this gives 96.
        float notchHeight = metrics.density * 32;
        listener.onCutout(notchHeight);
    }

    @Override
    public boolean isHideDisplayArea(Activity context, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        return false;
    }
}
