package com.privonix.common.utils.notch.notchInterface;

import android.app.Activity;

import com.privonix.common.utils.NotchPhoneUtils;

/**
 * One brand's rules for notch, round screen and hidden display area.
 */
public interface GDINotch {
    void hasNotch(Activity context, NotchPhoneUtils.OnCutoutListener listener);

    void hasRound(Activity context, NotchPhoneUtils.OnRoundScreenListener listener);

    void getNotchHeight(Activity context, NotchPhoneUtils.OnCutoutDetailListener listener);

    boolean isHideDisplayArea(Activity context, NotchPhoneUtils.OnIsHideDisplayAreaListener listener);
}
