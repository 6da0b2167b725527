package com.privonix.common.sdkinterface;

/**
 * onRewardVerify grants the reward; onAdClose follows when the ad is closed.
 */
public interface IShowRewardVideoAdCallback {
    void onRewardVerify();

    void onAdClose();
}
