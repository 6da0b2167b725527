package com.unity3d.plugin.downloader.license;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.licensing.ILicenseResultListener;

/**
 * One check sent to the licensing service. The answer is handled on the main thread by
 * ResponseRunnable. If no answer arrives within TIMEOUT_MS the check is finished and the
 * call-back is told dontAllow: without an answer the app is treated as not licensed.
 */
final class LicenseRequest implements ILicenseResultListener {
    private static final long TIMEOUT_MS = 10000;

    final LicenseChecker checker;
    final LicenseValidator validator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (checker.pendingChecks.contains(validator)) {
                Log.i("LicenseChecker", "Check timed out.");
                LicenseChecker.access$4000(checker, validator);
                validator.getCallback().dontAllow();
            }
        }
    };

    LicenseRequest(LicenseChecker checker, LicenseValidator validator) {
        this.checker = checker;
        this.validator = validator;
    }

    void startTimeout() {
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    public void verifyLicense(int responseCode, String signedData, String signature) {
        handler.post(new ResponseRunnable(this, responseCode, signedData, signature));
    }

    // Clears the check's time-out.
    static void access$3300(LicenseRequest request) {
        request.handler.removeCallbacks(request.timeout);
    }
}
