// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): hears an ad's revenue.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
