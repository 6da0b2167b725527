// Stand-in for the Google Play licensing service interface (bound from the store app on a
// device). Here LicensingService implements it and always refuses.
package com.android.vending.licensing;

public interface ILicensingService {
    void checkLicense(long nonce, String packageName, ILicenseResultListener listener);
}
