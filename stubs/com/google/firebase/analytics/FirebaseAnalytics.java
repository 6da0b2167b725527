// Stand-in for Firebase Analytics (a server, not rebuilt here): one instance that only keeps a
// copy of the last bundle given to setDefaultEventParameters, read back with
// getDefaultEventParameters(). Safe from any thread.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private Bundle defaults;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void setDefaultEventParameters(Bundle parameters) {
        defaults = parameters == null ? null : new Bundle(parameters);
    }

    /** Read-back for checks: a copy of the last bundle set, or null. */
    public synchronized Bundle getDefaultEventParameters() {
        return defaults == null ? null : new Bundle(defaults);
    }
}
