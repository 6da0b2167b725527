// Stand-in for the Google Play licensing server. It always refuses: every check is answered,
// posted to the main looper (never inside the call), with NOT_LICENSED (1) and no signed data
// or signature, so no licence check ever passes.
package com.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;

public class LicensingService implements ILicensingService {
    public static final int NOT_LICENSED = 1;

    @Override
    public void checkLicense(long nonce, String packageName, final ILicenseResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.verifyLicense(NOT_LICENSED, null, null);
            }
        });
    }
}
