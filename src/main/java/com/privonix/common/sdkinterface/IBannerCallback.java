package com.privonix.common.sdkinterface;

/**
 * Banner events passed on by BannerAdListener.
 */
public interface IBannerCallback {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad();

    void onAdImpression();

    void onAdLoaded();

    void onAdOpened();
}
