package com.privonix.common.interstitial.callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.interstitial.InterstitialAdMgr;

/**
 * Full-screen callback for an interstitial: 2 impression, 3 click, 4 dismiss, 5 show failure. A
 * dismissed or failed ad is dropped and the next one preloaded.
 */
public class ShowInterAdCallback extends FullScreenContentCallback {
    private AdEventReport adEventReport;

    public ShowInterAdCallback(AdEventReport adEventReport) {
        this.adEventReport = adEventReport;
    }

    private void report(int contentId, String contentDesc, AdError adError) {
        AdEventReport adShowReport = new AdEventReport(AdEventReport.AD_SHOW_INTER, contentId, contentDesc);
        adShowReport.adType = AdType.INTER;
        adShowReport.adPosId = adEventReport.adPosId;
        adShowReport.adPosIndex = adEventReport.adPosIndex;
        adShowReport.callbackHashcode = adEventReport.callbackHashcode;
        if (adError != null) {
            adShowReport.errorTostring = adError.toString();
        }
        adShowReport.logEventReport();
    }

    private void dropAndPreload() {
        InterstitialAdMgr.getInstance().mInterstitialAd = null;
        InterstitialAdMgr.getInstance().resetAdFlag();
        InterstitialAdMgr.getInstance().loadInterstitialAd(null);
    }

    @Override
    public void onAdImpression() {
        report(2, "插屏广告曝光了", null);
    }

    @Override
    public void onAdClicked() {
        report(3, "用户点击了插屏广告", null);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdPlugin.printLog("onAdShowedFullScreenContent showInterstitial");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        report(4, "用户关闭插屏广告，并开始预加载广告", null);
        dropAndPreload();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        report(5, "显示插屏广告失败，开始预加载", adError);
        dropAndPreload();
    }
}
