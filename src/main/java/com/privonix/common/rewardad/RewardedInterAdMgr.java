/*
 * Rewarded interstitial manager built on RewardedAdBase, with one lazily created instance that
 * uses the REWARDED_INTERSTITIAL_POSITION_ID meta-data key. A load passes through the base class
 * gate and, when allowed, reports status 5 and starts a RewardedInterstitialAd load with a new
 * load callback. A show attaches a full-screen callback to the stored ad, shows it, and reports
 * the earned reward before calling the stored show callback. With no ad, it only reports.
 */
package com.privonix.common.rewardad;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.rewardad.callback.LoadRewardedInterAdCallback;
import com.privonix.common.rewardad.callback.ShowRewardedInterAdCallback;
import com.privonix.common.sdkinterface.ILoadRewardVideoAdCallback;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;

/**
 * RewardedInterstitial
 */

public class RewardedInterAdMgr extends RewardedAdBase {
    private String TAG="RewardedInterstitialMgr";

    private static RewardedInterAdMgr mInstance;

    //xml文件中广告位ID Key值
    private   RewardedInterAdMgr(){
        mAdPosKey="REWARDED_INTERSTITIAL_POSITION_ID";
        // REWARD_INTER_AD makes the base class check RewardedAdMgr's video ad as the already-ready
        // alternative.
        rewardAdType= RewardAdType.REWARD_INTER_AD;
    }
    public static RewardedInterAdMgr getInstance(){
        if(mInstance==null) mInstance=new RewardedInterAdMgr();
        return mInstance;
    }

    @Override
    public boolean loadRewardedVideo(ILoadRewardVideoAdCallback loadRewardVideoCallback) {
        // Unlike the video manager, this one logs no status 1 report before gating, so rejected
        // calls are recorded only by the base class reports.
        if(!super.loadRewardedVideo(loadRewardVideoCallback))
            return false;

        AdEventReport _adEventReport=new AdEventReport("ad_load_reward",5,"正式开始加载激励插屏广告");
        _adEventReport.adType=AdType.REWARD_INTER;
        _adEventReport.adPosId=mCurrentRewardedPosId;
        _adEventReport.adPosIndex=mRewardedPosIndex;
        _adEventReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();

        // The callback gets the report before the hash is set; the hash is filled in afterwards
        // and logged once.
        LoadRewardedInterAdCallback loadRewardedVideoCallback=new LoadRewardedInterAdCallback(_adEventReport);

        _adEventReport.callbackHashcode=loadRewardedVideoCallback.hashCode();
        _adEventReport.logEventReport();
        //启动AdMob加载
        RewardedInterstitialAd.load(ActivityLifeCycle.gActivity, mCurrentRewardedPosId,
                mAdRequest, loadRewardedVideoCallback);
        return true;
    }

    @Override
    public void showRewardedVideo(IShowRewardVideoAdCallback showRewardVideoCallback) {
        super.showRewardedVideo(showRewardVideoCallback);
        AdEventReport adEventReport=new AdEventReport("ad_show_reward",1,"开始显示激励插屏广告之前");
        adEventReport.adType= AdType.REWARD_INTER;
        adEventReport.adPosId=mCurrentRewardedPosId;
        adEventReport.adPosIndex=mRewardedPosIndex;
        // The pre-show report also carries the load timeout, which the video manager's pre-show
        // report does not.
        adEventReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();

        if (mRewardedInterstitialAd != null) {
            ShowRewardedInterAdCallback showRewardedInterAdCallback=new ShowRewardedInterAdCallback(adEventReport);
            adEventReport.callbackHashcode=showRewardedInterAdCallback.hashCode();

            adEventReport.contentDesc="mRewardedInterstitialAd != null，开始显示激励插屏广告";
            adEventReport.logEventReport();

            mRewardedInterstitialAd.setFullScreenContentCallback(showRewardedInterAdCallback);
            // The reward handler logs status 6 with the show callback's hash so it can be matched
            // with the full-screen events. It then grants the reward through the stored show
            // callback.
            mRewardedInterstitialAd.show(ActivityLifeCycle.gActivity, (rewardItem) -> {
                // Handle the reward.
                AdEventReport _adEventReport=new AdEventReport("ad_show_reward",6,"用户看完激励插屏广告，给用户发奖励");
                _adEventReport.adType= AdType.REWARD_INTER;
                _adEventReport.adPosId=mCurrentRewardedPosId;
                _adEventReport.adPosIndex=mRewardedPosIndex;
                _adEventReport.callbackHashcode=showRewardedInterAdCallback.hashCode();
                _adEventReport.logEventReport();

                if(mShowRewardCallback!=null)
                    mShowRewardCallback.onRewardVerify();


            });
        } else {
            adEventReport.contentDesc="mRewardedAd == null，需要重新加载激励插屏广告";
            adEventReport.logEventReport();
        }
    }

}
