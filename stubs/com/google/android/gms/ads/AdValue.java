// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): a paid event's revenue, priced from the ad unit id.
package com.google.android.gms.ads;

public class AdValue {
    private final String adUnitId;

    public AdValue(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getCurrencyCode() {
        return "USD";
    }

    // 1000 to 9999 micros, fixed per ad unit id.
    public long getValueMicros() {
        return 1000 + Math.floorMod(adUnitId.hashCode(), 9000);
    }

    // 1: an estimate.
    public int getPrecisionType() {
        return 1;
    }
}
