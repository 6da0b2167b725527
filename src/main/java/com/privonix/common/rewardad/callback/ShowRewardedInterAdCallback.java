/*
 * Mirrors the rewarded video show callback for rewarded interstitial ads. Each lifecycle step is
 * printed to the log and, apart from the shown step, is also reported as a show event carrying the
 * originating request's position data. Dismissal and show failure both clear the stored ad in
 * RewardedInterAdMgr, reset its load flag and request a replacement with an empty callback. Only
 * dismissal calls the show caller's onAdClose.
 */
package com.privonix.common.rewardad.callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.rewardad.RewardedInterAdMgr;

public class ShowRewardedInterAdCallback extends FullScreenContentCallback {
    /**
     * Report of the originating request, whose position id, index and callback hash tag every show
     * event here.
     */
    private AdEventReport adEventReport;

    public ShowRewardedInterAdCallback(AdEventReport adEventReport){
        this.adEventReport=adEventReport;
    }
    @Override
    public void onAdClicked() {
        AdPlugin.printLog("Ad was clicked.");

        // Code 3 is a click. Across the show reports here, codes 2 to 5 cover impression, click,
        // close and show failure.
        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 3,"用户点击了激励插屏广告");
        adShowReport.adType=AdType.REWARD_INTER;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        adShowReport.logEventReport();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 4,"用户关闭激励插屏广告，并开始预加载广告");
        adShowReport.adType=AdType.REWARD_INTER;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        adShowReport.logEventReport();

        // Called when fullscreen content is dismissed.
        AdPlugin.printLog("Ad dismissed fullscreen content.");
        // Clearing the stored ad keeps an ad that was already shown from being shown again, and
        // the reload below refills the slot.
        RewardedInterAdMgr.getInstance().mRewardedInterstitialAd = null;
        RewardedInterAdMgr.getInstance().resetLoadAdFlag();

        RewardedInterAdMgr.getInstance().loadRewardedVideo(() -> {});

        // The caller is told about the close only after the reload has been requested.
        if (RewardedInterAdMgr.getInstance().mShowRewardCallback!=null) RewardedInterAdMgr.getInstance().mShowRewardCallback.onAdClose();
    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        AdPlugin.printLog("Ad failed to show fullscreen content.");

        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 5,"显示激励插屏广告失败，开始预加载");
        adShowReport.adType=AdType.REWARD_INTER;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        // The SDK error string is attached so that different show failures can be told apart in
        // reports.
        adShowReport.errorTostring=adError.toString();
        adShowReport.logEventReport();

        // Unlike the rewarded video callback, no toast is shown here, and the caller's show
        // callback is not called on failure.
        RewardedInterAdMgr.getInstance().mRewardedInterstitialAd = null;
        RewardedInterAdMgr.getInstance().resetLoadAdFlag();

        RewardedInterAdMgr.getInstance().loadRewardedVideo(() -> {});
    }
    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        AdPlugin.printLog("Ad recorded an impression.");

        // Code 2 is the impression event.
        AdEventReport adShowReport=new AdEventReport("ad_show_reward", 2,"激励插屏广告曝光了");
        adShowReport.adType=AdType.REWARD_INTER;
        adShowReport.adPosId=adEventReport.adPosId;
        adShowReport.adPosIndex=adEventReport.adPosIndex;
        adShowReport.callbackHashcode=adEventReport.callbackHashcode;
        adShowReport.logEventReport();
    }
    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        AdPlugin.printLog("Ad showed fullscreen content.");
    }
}
