/*
 * Handles the result of one rewarded interstitial load request and logs it as a load event tagged
 * with the originating request's position data. On success the ad is stored in RewardedInterAdMgr
 * and the waiting caller is notified. On failure the manager's position index advances and the
 * next position is tried. When the list is used up, a toast asks the user to try again and loading
 * stops.
 */
package com.privonix.common.rewardad.callback;

import android.widget.Toast;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdPaidEvent;
import com.privonix.common.event.AdType;
import com.privonix.common.rewardad.RewardedInterAdMgr;

//加载激励插屏广告回调
public class LoadRewardedInterAdCallback extends RewardedInterstitialAdLoadCallback {

    private final static String TAG="LoadRewardedInterAd";
    /**
     * Report of the originating request. Its position id, index and callback hash are copied into
     * each new report.
     */
    private AdEventReport adEventReport;

    public LoadRewardedInterAdCallback(AdEventReport adEventReport){
        this.adEventReport=adEventReport;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        AdEventReport adLoadReport=new AdEventReport("ad_load_reward", 6,"加载激励插屏广告成功");
        adLoadReport.adType=AdType.REWARD_INTER;
        adLoadReport.adPosId=adEventReport.adPosId;
        adLoadReport.adPosIndex=adEventReport.adPosIndex;
        adLoadReport.callbackHashcode=adEventReport.callbackHashcode;
        adLoadReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
        adLoadReport.setAdapterResponseInfo(rewardedInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo());//聚合/原生渠道,和渠道包id
        // The flag is reset before the overwrite check and the report, unlike the rewarded video
        // callback, which resets it after storing the ad.
        RewardedInterAdMgr.getInstance().resetLoadAdFlag();

        // Must run before the new ad replaces mRewardedInterstitialAd below. A value of 1 means an
        // ad that had not been shown was overwritten.
        if(RewardedInterAdMgr.getInstance().isRewardedVideoAvailable()){
            adLoadReport.isOverwriteAd=1;
        }

        adLoadReport.logEventReport();

        RewardedInterAdMgr.getInstance().mRewardedInterstitialAd=rewardedInterstitialAd;

        // Notifies the caller waiting for this load, without clearing its callback.
        if (RewardedInterAdMgr.getInstance().mLoadRewardedCallback != null) {
            RewardedInterAdMgr.getInstance().mLoadRewardedCallback.onAdReady();
        }
        // Revenue from each paid event is logged against the adapter that served this ad.
        rewardedInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdPaidEvent adPaidEvent=new AdPaidEvent(adValue,rewardedInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo());
                adPaidEvent.adType=AdType.REWARD_INTER;
                adPaidEvent.logEvent();
            }
        });
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Reset first, so the retry started at the end of this method begins with the flag
        // cleared.
        RewardedInterAdMgr.getInstance().resetLoadAdFlag();

        AdPlugin.printLog("LoadRewardedInterAd onAdFailedToLoad"+loadAdError.toString());

        AdEventReport adLoadReport=new AdEventReport("ad_load_reward", 7,"加载激励插屏广告失败，并预加载下一个广告");
        adLoadReport.adType=AdType.REWARD_INTER;
        adLoadReport.adPosId=adEventReport.adPosId;
        adLoadReport.adPosIndex=adEventReport.adPosIndex;
        adLoadReport.callbackHashcode=adEventReport.callbackHashcode;
        adLoadReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
        adLoadReport.errorTostring=loadAdError.toString();
        // With two position ids, a failure at index 1 makes it 2, which reaches the size, so it
        // wraps to 0 and stops. A failure at index 0 moves on to try index 1.
        RewardedInterAdMgr.getInstance().mRewardedPosIndex++;
        if(RewardedInterAdMgr.getInstance().mRewardedPosIds.size()<=RewardedInterAdMgr.getInstance().mRewardedPosIndex){
            RewardedInterAdMgr.getInstance().mRewardedPosIndex=0;

            // Unlike the rewarded video path, no further fallback is tried here. The user only
            // sees this toast, shown on the activity held by ActivityLifeCycle.
            Toast.makeText(ActivityLifeCycle.gActivity, "All advertising space requests failed. Please try again later", Toast.LENGTH_SHORT).show();
            adLoadReport.contentDesc="所有激励插屏广告位加载失败，停止此次加载";
            adLoadReport.logEventReport();
        }else {
            adLoadReport.logEventReport();

            // The retry is given an empty callback rather than the caller's pending callback.
            RewardedInterAdMgr.getInstance().loadRewardedVideo(() -> {});
        }
    }
}
