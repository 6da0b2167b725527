/*
 * Runs the User Messaging Platform consent flow and calls the callback's onFinish when it ends:
 * after the info update when no form is available or the update fails, after a form load failure,
 * when consent is not REQUIRED, or once a shown form is dismissed with status OBTAINED. Any other
 * dismissal loads and shows the form again. State lives in static fields, so checkGDPR needs
 * ActivityLifeCycle.gActivity set, and resetGdpr acts only after a check.
 */
package com.privonix.common;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class GdprHelp {
    private static ConsentInformation mConsentInformation;
    private static IGdprCallback callback;
    public static void checkGDPR(IGdprCallback callback) {
        // The field must be set first: the listeners inside checkGDPR use the parameter, but
        // loadForm's listeners read this static field, so a later checkGDPR call redirects an
        // earlier flow's form-stage onFinish.
        GdprHelp.callback = callback;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(ActivityLifeCycle.gActivity);
        mConsentInformation.requestConsentInfoUpdate(
                ActivityLifeCycle.gActivity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (mConsentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            callback.onFinish();
                        }
                        // This log line follows the branch, so it runs after onFinish may already
                        // have started ad loading.
                        AdPlugin.printLog("GdprHelp isConsentFormAvailable:"+mConsentInformation.isConsentFormAvailable());
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        AdPlugin.printLog("GdprHelp onConsentInfoUpdateFailure");
                        callback.onFinish();
                    }
                });
    }


    private static void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                ActivityLifeCycle.gActivity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(
                            ConsentForm consentForm) {
                        if (mConsentInformation.getConsentStatus() ==
                                ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    ActivityLifeCycle.gActivity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(
                                                FormError formError) {
                                            AdPlugin.printLog("GdprHelp onConsentFormDismissed Status: "+mConsentInformation.getConsentStatus());
                                            // Any status other than OBTAINED reloads the form; if
                                            // the status is then no longer REQUIRED, the reload
                                            // calls onFinish instead of showing the form.
                                            if (mConsentInformation.getConsentStatus()==ConsentInformation.ConsentStatus.OBTAINED) {
                                                callback.onFinish();
                                            } else {
                                                loadForm();
                                            }
                                        }
                                    });
                        } else {
                            callback.onFinish();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        AdPlugin.printLog("GdprHelp onConsentFormLoadFailure msg: "+formError.getMessage());
                        callback.onFinish();
                    }
                }
        );
    }

    public static void resetGdpr(){
        // Null until the first checkGDPR, so a reset before any check does nothing.
        if (mConsentInformation!=null){
            mConsentInformation.reset();
        }
    }

    public interface IGdprCallback {
        void onFinish();
    }
}
