package com.privonix.common.sdkinterface;

/**
 * Told when a rewarded ad is ready to show.
 */
public interface ILoadRewardVideoAdCallback {
    void onAdReady();
}
