/*
 * Single-callback contract signalling that an interstitial ad has loaded.
 */
package com.privonix.common.interstitial;

public interface ILoadInterCallback {
    void onAdReady();
}
