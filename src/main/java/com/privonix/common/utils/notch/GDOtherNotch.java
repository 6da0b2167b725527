package com.privonix.common.utils.notch;

import android.app.Activity;
import android.os.Build;

import com.privonix.common.utils.NotchPhoneUtils;
import com.privonix.common.utils.notch.notchInterface.GDINotch;

/**
 * @Description 适配没有公开适配API的手机
 */
public class GDOtherNotch implements GDINotch {

    @Override
    public void hasNotch(Activity context, NotchPhoneUtils.OnCutoutListener listener) {
        // On API 28 and above detection is the platform cutout check, which answers on the UI
        // thread. Below it there is no API to ask, so the answer is no notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            new GDAndroidPNotch().hasNotch(context, listener);
        } else {
            listener.isHasCutout(false);
        }
    }

    @Override
    public void hasRound(Activity context, NotchPhoneUtils.OnRoundScreenListener listener) {
        // Round corners are reported as the notch result.
        hasNotch(context, new NotchPhoneUtils.OnCutoutListener() {
            @Override
            public void isHasCutout(boolean has) {
                listener.isHasRound(has);
            }
        });
    }

    @Override
    public void getNotchHeight(Activity context, NotchPhoneUtils.OnCutoutDetailListener listener) {
        // Status bar height is used as the notch height.
        listener.onCutout(NotchPhoneUtils.getStatusBarHeight(context));

    }

    @Override
    public boolean isHideDisplayArea(Activity context, NotchPhoneUtils.OnIsHideDisplayAreaListener listener) {
        // Always false, and the listener is never called.
        return false;
    }
}
