// Stand-in for Google's consent SDK ConsentInformation (a plain stand-in): holds the consent
// status; an update posts success (status := ConsentSettings.statusAfterUpdate) or, if
// ConsentSettings.updateFails, a FormError.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    volatile int status = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    /**
     * The activity and params are never read and nothing goes over the network, unlike the real
     * SDK, whose update asks Google's consent servers.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ConsentSettings.updateFails) {
                onFailure.onConsentInfoUpdateFailure(new FormError("Update failed"));
            } else {
                status = ConsentSettings.statusAfterUpdate;
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean isConsentFormAvailable() {
        return ConsentSettings.formAvailable;
    }

    public int getConsentStatus() {
        return status;
    }

    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
