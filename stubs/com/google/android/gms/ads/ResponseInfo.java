// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): what served a loaded ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final AdapterResponseInfo loaded;

    public ResponseInfo(String adUnitId) {
        this.loaded = new AdapterResponseInfo(adUnitId);
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }
}
