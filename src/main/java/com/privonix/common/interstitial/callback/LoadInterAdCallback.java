package com.privonix.common.interstitial.callback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdPaidEvent;
import com.privonix.common.event.AdType;
import com.privonix.common.interstitial.InterstitialAdMgr;

/**
 * Load callback for one interstitial request. Reports copy the position id, index and callback hash
 * of the report given at construction. Code 5 marks success and 6 failure.
 */
public class LoadInterAdCallback extends InterstitialAdLoadCallback {
    private AdEventReport adEventReport;

    public LoadInterAdCallback(AdEventReport adEventReport) {
        this.adEventReport = adEventReport;
    }

    private AdEventReport newReport(int contentId, String contentDesc) {
        AdEventReport adLoadReport = new AdEventReport(AdEventReport.AD_LOAD_INTER, contentId, contentDesc);
        adLoadReport.adType = AdType.INTER;
        adLoadReport.adPosId = adEventReport.adPosId;
        adLoadReport.adPosIndex = adEventReport.adPosIndex;
        adLoadReport.callbackHashcode = adEventReport.callbackHashcode;
        adLoadReport.timeout = AdPlugin.getInstance().getLoadAdTimeout();
        return adLoadReport;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdEventReport adLoadReport = newReport(5, "加载插屏广告成功回调");
        adLoadReport.setAdapterResponseInfo(interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo());
        // Checked before the stored ad is replaced, so 1 means a loaded ad is overwritten.
        if (InterstitialAdMgr.getInstance().isInterstitialAdAvailable()) {
            adLoadReport.isOverwriteAd = 1;
        }
        adLoadReport.logEventReport();

        InterstitialAdMgr.getInstance().mInterstitialAd = interstitialAd;
        InterstitialAdMgr.getInstance().resetAdFlag();

        if (InterstitialAdMgr.getInstance().loadInterCallback != null) {
            InterstitialAdMgr.getInstance().loadInterCallback.onAdReady();
        }
        interstitialAd.setOnPaidEventListener(adValue -> {
            AdPaidEvent adPaidEvent = new AdPaidEvent(adValue, interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo());
            adPaidEvent.adType = AdType.INTER;
            adPaidEvent.logEvent();
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Cleared first, since this path may start the next load at once.
        InterstitialAdMgr.getInstance().resetAdFlag();

        AdEventReport adLoadReport = newReport(6, "加载插屏广告失败回调");
        adLoadReport.errorTostring = loadAdError.toString();

        // Try the backup id; once every id failed, the index wraps to 0 and the caller is told.
        InterstitialAdMgr.getInstance().interstitialPosIndex++;
        if (InterstitialAdMgr.getInstance().mInterstitialPosIds.size() <= InterstitialAdMgr.getInstance().interstitialPosIndex) {
            InterstitialAdMgr.getInstance().interstitialPosIndex = 0;
            if (InterstitialAdMgr.getInstance().loadInterCallback != null) {
                InterstitialAdMgr.getInstance().loadInterCallback.onInterstitialAdFailed("errorCode:" + loadAdError.getCode() + ",errorMsg:" + loadAdError.getMessage());
            }
            adLoadReport.contentDesc = "所有插屏广告位加载失败，停止此次广告加载";
            adLoadReport.logEventReport();
        } else {
            adLoadReport.logEventReport();
            InterstitialAdMgr.getInstance().loadInterstitialAd(InterstitialAdMgr.getInstance().loadInterCallback);
        }
    }
}
