// Stand-in for the Google Play licensing result listener: receives the service's answer
// (response code, signed data and its signature).
package com.android.vending.licensing;

public interface ILicenseResultListener {
    void verifyLicense(int responseCode, String signedData, String signature);
}
