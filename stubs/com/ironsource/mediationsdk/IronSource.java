// Stand-in for IronSource mediation (an ad SDK, not rebuilt here): onPause/onResume only record
// the activity they got in lastPaused / lastResumed.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    public static volatile Activity lastPaused;
    public static volatile Activity lastResumed;

    public static void onPause(Activity activity) {
        lastPaused = activity;
    }

    public static void onResume(Activity activity) {
        lastResumed = activity;
    }
}
