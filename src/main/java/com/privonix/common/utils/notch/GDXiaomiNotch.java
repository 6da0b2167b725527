/*
 * Detects the notch from a system property, falling back to the platform cutout check on API 28
 * and above when the property is not 1, and reuses that answer for round screens. The height is
 * the status bar height, and the hidden-area state comes from a global setting.
 */
package com.privonix.common.utils.notch;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.privonix.common.utils.NotchPhoneUtils;
import com.privonix.common.utils.SystemPropertiesUtils;
import com.privonix.common.utils.notch.notchInterface.GDINotch;

/**
 * 小米刘海屏
 *
 */
public class GDXiaomiNotch implements GDINotch {

    @Override
    public void hasNotch(Activity context, NotchPhoneUtils.OnCutoutListener listener) {
        //这个是小米自己的API，非Android原生API
        boolean hasCutout = SystemPropertiesUtils.getProperty("ro.miui.notch", 0) == 1;
        // A property value other than 1, including the default 0, defers to the asynchronous
        // platform check on API 28+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !hasCutout) {
            new GDAndroidPNotch().hasNotch(context, listener);
        } else {
            listener.isHasCutout(hasCutout);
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

    @Override
    public void getNotchHeight(Activity context, NotchPhoneUtils.OnCutoutDetailListener listener) {
        listener.onCutout(NotchPhoneUtils.getStatusBarHeight(context));

    }

    @Override
    public boolean isHideDisplayArea(Activity context, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// >= Android4.2都可以使用
            // The answer is returned directly and the listener is never called. The default 0
            // applies when the setting is absent.
            return (Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1);// 表示隐藏了刘海区域
        }

        return false;
    }
}
