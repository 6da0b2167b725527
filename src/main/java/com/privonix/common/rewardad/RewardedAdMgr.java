/*
 * Rewarded video manager built on RewardedAdBase, with one lazily created instance that uses the
 * REWARDED_POSITION_ID meta-data key. Its load reports every attempt with the call stack and lets
 * the base class gate it. Only when the gate passes does it start a RewardedAd load with a new
 * load callback. Its show attaches a full-screen callback to the stored ad and shows it, then
 * reports the reward and passes it to the show callback.
 */
package com.privonix.common.rewardad;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.rewardad.callback.LoadRewardedAdCallback;
import com.privonix.common.rewardad.callback.ShowRewardedAdCallback;
import com.privonix.common.sdkinterface.ILoadRewardVideoAdCallback;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;

/**
 * RewardedVideo
 */

public class RewardedAdMgr extends RewardedAdBase {
    private static RewardedAdMgr mInstance;

    //xml文件中广告位ID Key值
    private   RewardedAdMgr(){
        // Key and type are set here so that init and the base checks read them for the video type.
        mAdPosKey="REWARDED_POSITION_ID";
        rewardAdType=RewardAdType.REWARD_VIDEO_AD;
    }
    public static RewardedAdMgr getInstance(){
        // The instance is created on first use. init is a separate call that must come before any
        // load, since the base returns false while the id list is null.
        if(mInstance==null) mInstance=new RewardedAdMgr();
        return mInstance;
    }

    @Override
    public boolean loadRewardedVideo(ILoadRewardVideoAdCallback loadRewardVideoCallback) {
        // Status 1 is logged with the call stack before any gating, so rejected calls are also
        // recorded along with where they came from.
        AdEventReport adEventReport=new AdEventReport("ad_load_reward",1,"开始加载激励广告之前");
        adEventReport.setCallStack(Log.getStackTraceString(new Throwable()));
        adEventReport.adType=AdType.REWARD_VIDEO;
        adEventReport.adPosId=mCurrentRewardedPosId;
        adEventReport.adPosIndex=mRewardedPosIndex;
        adEventReport.logEventReport();

        if(!super.loadRewardedVideo(loadRewardVideoCallback))
            return false;

        AdEventReport _adEventReport=new AdEventReport("ad_load_reward",5,"正式开始加载广告");
        // The report is built first because the callback takes it. Its callback hash is filled in
        // after the callback exists.
        LoadRewardedAdCallback loadRewardedVideoCallback=new LoadRewardedAdCallback(_adEventReport);
        _adEventReport.adType=rewardAdType==RewardAdType.REWARD_VIDEO_AD? AdType.REWARD_VIDEO:AdType.REWARD_INTER;
        _adEventReport.adPosId=mCurrentRewardedPosId;
        _adEventReport.adPosIndex=mRewardedPosIndex;
        _adEventReport.callbackHashcode=loadRewardedVideoCallback.hashCode();
        _adEventReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
        _adEventReport.logEventReport();

        //启动AdMob加载
        RewardedAd.load(ActivityLifeCycle.gActivity, mCurrentRewardedPosId,
                mAdRequest, loadRewardedVideoCallback);
        return true;
    }

    @Override
    public void showRewardedVideo(IShowRewardVideoAdCallback showRewardVideoCallback) {
        super.showRewardedVideo(showRewardVideoCallback);
        AdEventReport adEventReport=new AdEventReport("ad_show_reward",1,"开始显示激励广告之前");
        adEventReport.adType= AdType.REWARD_VIDEO;
        adEventReport.adPosId=mCurrentRewardedPosId;
        adEventReport.adPosIndex=mRewardedPosIndex;
        // With no stored ad, only a report is logged: no load starts and the show callback is not
        // called.
        if (mRewardedAd != null) {
            adEventReport.contentDesc="mRewardedAd != null，开始显示激励视频广告";
            ShowRewardedAdCallback showRewardedAdCallback=new ShowRewardedAdCallback(adEventReport);
            adEventReport.callbackHashcode=showRewardedAdCallback.hashCode();
            mRewardedAd.setFullScreenContentCallback(showRewardedAdCallback);
            adEventReport.logEventReport();
            // The reward handler reads mShowRewardCallback when the reward arrives, so it reaches
            // whichever callback was stored last.
            mRewardedAd.show(ActivityLifeCycle.gActivity, (rewardItem) -> {
                // Handle the reward.
                AdPlugin.printLog("The user earned the reward.");
                AdEventReport _adEventReport=new AdEventReport("ad_show_reward",6,"用户看完激励广告，给用户发奖励");
                _adEventReport.adType= AdType.REWARD_VIDEO;
                _adEventReport.adPosId=mCurrentRewardedPosId;
                _adEventReport.adPosIndex=mRewardedPosIndex;
                _adEventReport.callbackHashcode=showRewardedAdCallback.hashCode();
                _adEventReport.logEventReport();
                if(mShowRewardCallback!=null)
                    mShowRewardCallback.onRewardVerify();
            });
        } else {
            adEventReport.contentDesc="mRewardedAd == null，需要重新加载激励视频广告";
            adEventReport.logEventReport();
        }
    }
}
