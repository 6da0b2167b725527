/*
 * Contract for a rewarded ad source: init prepares it, loadRewardedVideo starts a load and returns
 * whether one began, and showRewardedVideo shows a loaded ad.
 */
package com.privonix.common.rewardad;

import com.privonix.common.sdkinterface.ILoadRewardVideoAdCallback;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;

public interface IRewardAd {
    //初始化参数
    public void init();

    public boolean loadRewardedVideo(ILoadRewardVideoAdCallback loadRewardVideoCallback);
    public void showRewardedVideo(IShowRewardVideoAdCallback showRewardVideoCallback);
    public boolean isRewardedVideoAvailable();
}
