// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): how one ad adapter started.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
