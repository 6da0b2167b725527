// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    LoadAdError(int code, String message) {
        super(code, message);
    }

    // Null when a load for this id succeeds.
    static LoadAdError forAdUnitId(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "invalid request: empty ad unit id") : null;
    }
}
