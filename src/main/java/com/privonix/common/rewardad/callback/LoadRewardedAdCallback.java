/*
 * Handles the result of one rewarded video load request. Each result is logged as a load event
 * tagged with the request's ad position and callback hash, and then shared state in RewardedAdMgr
 * is updated. A failure moves to the next id in the manager's list of position ids, and once the
 * list is used up it falls back to the rewarded interstitial manager. A success stores the ad,
 * notifies the waiting caller and attaches revenue logging.
 */
package com.privonix.common.rewardad.callback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdPaidEvent;
import com.privonix.common.event.AdType;
import com.privonix.common.rewardad.RewardedAdMgr;
import com.privonix.common.rewardad.RewardedInterAdMgr;

public class LoadRewardedAdCallback extends RewardedAdLoadCallback {
    /**
     * Report of the request that started this load. Only its position id, position index and
     * callback hash are read, so each new report carries the same request identity.
     */
    private AdEventReport adEventReport;
    public LoadRewardedAdCallback(AdEventReport adEventReport){
        this.adEventReport=adEventReport;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdEventReport adLoadReport=new AdEventReport("ad_load_reward", 7,"加载激励广告失败回调");
        adLoadReport.adType= AdType.REWARD_VIDEO;
        adLoadReport.adPosId=adEventReport.adPosId;
        adLoadReport.adPosIndex=adEventReport.adPosIndex;
        adLoadReport.callbackHashcode=adEventReport.callbackHashcode;
        adLoadReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
        adLoadReport.errorTostring=loadAdError.toString();

        // The load flag is reset here, before the retry in the else branch below is started.
        RewardedAdMgr.getInstance().resetLoadAdFlag();
        // If the backup rewarded interstitial is already loaded, the waiting caller is told an ad
        // is ready at once and the pending callback is set to null. The loads started below then
        // receive null instead of the caller's callback.
        if (RewardedInterAdMgr.getInstance().isRewardedVideoAvailable()) {
            //加载失败后，备用广告视频已准备好
            adLoadReport.readyAdType= AdType.REWARD_INTER;
            adLoadReport.contentDesc="加载失败后行为：但备用广告激励插屏已准备好";
            if (RewardedAdMgr.getInstance().mLoadRewardedCallback != null) {
                RewardedAdMgr.getInstance().mLoadRewardedCallback.onAdReady();
                RewardedAdMgr.getInstance().mLoadRewardedCallback = null;
            }
        }

        // Advance to the next position id. With three ids, a failure at index 2 makes it 3, which
        // is not below the size, so it wraps to 0 and this round stops. A failure at index 0 makes
        // it 1, and loading is retried.
        RewardedAdMgr.getInstance().mRewardedPosIndex++;
        if(RewardedAdMgr.getInstance().mRewardedPosIds.size()<=RewardedAdMgr.getInstance().mRewardedPosIndex) {
            RewardedAdMgr.getInstance().mRewardedPosIndex = 0;

            // The rewarded interstitial is loaded as a fallback only at the end of the list, and
            // it is handed whatever callback is still pending.
            if (!RewardedInterAdMgr.getInstance().isRewardedVideoAvailable()) {
                //激励插屏未就绪时加载备用激励插屏
                RewardedInterAdMgr.getInstance().loadRewardedVideo(RewardedAdMgr.getInstance().mLoadRewardedCallback);
            }

            // This replaces the description set in the fallback-ready branch above.
            adLoadReport.contentDesc="加载广告失败后行为：所有广告位请求失败，停止此次广告加载";
            adLoadReport.logEventReport();
        }else {
            adLoadReport.logEventReport();

            // Retry at once with the next position id, passing the same pending callback on.
            RewardedAdMgr.getInstance().loadRewardedVideo(RewardedAdMgr.getInstance().mLoadRewardedCallback);
        }

    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        AdEventReport adLoadReport=new AdEventReport("ad_load_reward", 6,"加载广告成功回调");
        adLoadReport.adType= AdType.REWARD_VIDEO;
        adLoadReport.adPosId=adEventReport.adPosId;
        adLoadReport.adPosIndex=adEventReport.adPosIndex;
        adLoadReport.callbackHashcode=adEventReport.callbackHashcode;
        adLoadReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
        adLoadReport.setAdapterResponseInfo(rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo());//聚合/原生渠道,和渠道包id
        // Checked before the new ad is stored below, so isOverwriteAd marks a load that replaces
        // an ad still waiting to be shown.
        if(RewardedAdMgr.getInstance().isRewardedVideoAvailable()){
            adLoadReport.isOverwriteAd=1;
        }
        adLoadReport.logEventReport();

        RewardedAdMgr.getInstance().mRewardedAd = rewardedAd;
        RewardedAdMgr.getInstance().resetLoadAdFlag();

        // The pending callback is notified but not cleared, unlike the failure path, which clears
        // it once the fallback is ready.
        if (RewardedAdMgr.getInstance().mLoadRewardedCallback != null) {
            RewardedAdMgr.getInstance().mLoadRewardedCallback.onAdReady();
        }
        // Each paid event for this ad is logged as revenue, together with the adapter that served
        // it.
        rewardedAd.setOnPaidEventListener(adValue -> {
            AdPaidEvent adPaidEvent=new AdPaidEvent(adValue,rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo());
            adPaidEvent.adType=AdType.REWARD_VIDEO;
            adPaidEvent.logEvent();
        });
    }
}
