// Stand-in for Google's consent SDK entry point (a plain stand-in): one ConsentInformation;
// loadConsentForm posts a form if ConsentSettings.formAvailable, else a FormError.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        post(() -> {
            if (ConsentSettings.formAvailable) {
                // Showing this form ignores the activity and draws nothing on screen, unlike the
                // real SDK, which displays the consent message to the person before calling back.
                onSuccess.onConsentFormLoadSuccess((activity, listener) -> post(() -> {
                    INFO.status = ConsentSettings.answer;
                    listener.onConsentFormDismissed(null);
                }));
            } else {
                onFailure.onConsentFormLoadFailure(new FormError("No consent form available"));
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
