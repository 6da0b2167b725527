// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): the result of a full-screen load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
