// Stand-in for Google's consent SDK ConsentForm: show() sets the status to the person's answer
// (ConsentSettings.answer), then posts onConsentFormDismissed(null).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
