/*
 * Detects the notch from a vendor system feature flag, falling back to the platform cutout check
 * on API 28 and above when the flag is absent. The round-screen answer mirrors the notch answer.
 * The height is a fixed value, and the hidden-area query returns false without calling the
 * listener.
 */
package com.privonix.common.utils.notch;

import android.app.Activity;
import android.os.Build;

import com.privonix.common.utils.NotchPhoneUtils;
import com.privonix.common.utils.notch.notchInterface.GDINotch;

/**
 * @Description oppo 手机刘海屏
 */
public class GDOppoNotch implements GDINotch {

    @Override
    public void hasNotch(Activity context, NotchPhoneUtils.OnCutoutListener listener) {
        boolean hasCutout = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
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
        // The same value is reported regardless of device or orientation.
        listener.onCutout(80);
    }

    @Override
    public boolean isHideDisplayArea(Activity context, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        return false;
    }
}
