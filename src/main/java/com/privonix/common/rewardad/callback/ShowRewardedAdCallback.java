/*
 * Reports the display lifecycle of a loaded rewarded video. Impressions, clicks, show failures and
 * dismissals each become a show event tagged with the originating request's position id, index and
 * callback hash. Failure and dismissal both drop the ad from RewardedAdMgr, reset its load flag
 * and start a fresh load with an empty callback, so a new ad is prepared for the next show. Only
 * dismissal also notifies the show caller.
 */
package com.privonix.common.rewardad.callback;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.rewardad.RewardedAdMgr;

public class ShowRewardedAdCallback extends FullScreenContentCallback {
    /**
     * Report of the originating request. Only its position fields and callback hash are read, to
     * tag each show event.
     */
    private AdEventReport adEventReport;
    public ShowRewardedAdCallback(AdEventReport adEventReport){
        this.adEventReport=adEventReport;
    }
    @Override
    public void onAdImpression() {
        super.onAdImpression();

        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 2,"激励广告曝光了");
        adShowReport.adType= AdType.REWARD_VIDEO;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        adShowReport.logEventReport();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 3,"用户点击了激励广告");
        adShowReport.adType=AdType.REWARD_VIDEO;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        adShowReport.logEventReport();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        AdPlugin.printLog("onAdShowedFullScreenContent showRewardVideo");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdPlugin.printLog("onAdFailedToShowFullScreenContent showRewardVideo");

        // Event code 5 marks a show failure, and the SDK error text is attached to it.
        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 5,"显示激励广告失败，开始预加载");
        adShowReport.adType=AdType.REWARD_VIDEO;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        adShowReport.errorTostring=adError.toString();
        adShowReport.logEventReport();

        // The ad that failed to show is discarded rather than shown again, and a new load starts
        // with a no-op callback. The user sees the SDK error message in a toast.
        RewardedAdMgr.getInstance().mRewardedAd=null;
        RewardedAdMgr.getInstance().resetLoadAdFlag();

        Toast.makeText(ActivityLifeCycle.gActivity, "show RewardedVideo failed ,error "+adError.getMessage(), Toast.LENGTH_SHORT).show();
        RewardedAdMgr.getInstance().loadRewardedVideo(() -> {});

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Code 4 is the close event. It is logged before any manager state changes.
        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 4,"用户关闭激励广告，并开始预加载广告");
        adShowReport.adType= AdType.REWARD_VIDEO;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        adShowReport.logEventReport();

        // Called when fullscreen content is dismissed.
        // Set the ad reference to null so you don't show the ad a second time.
        RewardedAdMgr.getInstance().mRewardedAd=null;
        // The reload starts before the caller's onAdClose, so the next ad is already being
        // requested when the caller learns the ad closed.
        RewardedAdMgr.getInstance().resetLoadAdFlag();
        AdPlugin.printLog("onAdDismissedFullScreenContent showRewardVideo1");
        RewardedAdMgr.getInstance().loadRewardedVideo(() -> {});

        // The show caller is notified only on dismissal, not on a failed show.
        if (RewardedAdMgr.getInstance().mShowRewardCallback!=null) RewardedAdMgr.getInstance().mShowRewardCallback.onAdClose();

    }

}
