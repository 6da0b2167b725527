// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): names the stand-in as the ad source.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adUnitId;

    AdapterResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdSourceId() {
        return "stand-in";
    }

    public String getAdSourceInstanceId() {
        return adUnitId;
    }

    public String getAdSourceInstanceName() {
        return "stand-in for " + adUnitId;
    }

    public String getAdSourceName() {
        return "stand-in";
    }
}
