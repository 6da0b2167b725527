/*
 * Receives the outcome of an interstitial load: ready, or failed with an error text.
 */
package com.privonix.common.sdkinterface;

public interface ILoadInterstitialCallback {

    void onAdReady();

    void onInterstitialAdFailed(String error);
}
