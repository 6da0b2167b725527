/*
 * Singleton that loads and shows a Google Mobile Ads interstitial, reporting each stage through
 * AdEventReport. init must run first: it fills a two-entry list of position ids from application
 * metadata and builds the shared AdRequest. loadInterstitialAd blocks overlapping loads with the
 * isLoadInterstitialAdIng flag and a start time in seconds, then passes a LoadInterAdCallback to
 * InterstitialAd.load. resetAdFlag clears that guard. showInterstitialAd shows mInterstitialAd
 * only when it is set, and this class never assigns that public field itself.
 */
package com.privonix.common.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.ApplicationLifeCycle;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.interstitial.callback.LoadInterAdCallback;
import com.privonix.common.interstitial.callback.ShowInterAdCallback;
import com.privonix.common.sdkinterface.ILoadInterstitialCallback;
import com.privonix.common.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class InterstitialAdMgr {

    private static InterstitialAdMgr mInstance;
    public List<String> mInterstitialPosIds;
    public InterstitialAd mInterstitialAd;
    public boolean isLoadInterstitialAdIng;
    public long currentInterstitialAdTime;
    public String mCurrentInterPosId;
    public int interstitialPosIndex = 0;
    public ILoadInterstitialCallback loadInterCallback;
    AdRequest mAdRequest;

    private InterstitialAdMgr() {
    }

    public static InterstitialAdMgr getInstance() {
        if (mInstance == null) {
            mInstance = new InterstitialAdMgr();
        }
        return mInstance;
    }

    public void init() {
        // Index 0 holds INTERSTITIAL_POSITION_ID and index 1 holds INTERSTITIAL_POSITION_ID_BACK,
        // so interstitialPosIndex must stay at 0 or 1; Arrays.asList returns a fixed-size list.
        mInterstitialPosIds = Arrays.asList(AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication, "INTERSTITIAL_POSITION_ID").toString().trim(),AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication, "INTERSTITIAL_POSITION_ID_BACK").toString().trim());
        // getLoadAdTimeout is in seconds and is converted to milliseconds here, so 30 becomes a
        // 30000 ms HTTP timeout; the same seconds value drives the load guard below.
        mAdRequest = new AdRequest.Builder().setHttpTimeoutMillis(AdPlugin.getInstance().getLoadAdTimeout() * 1000).build();
    }

    /**
     * @Description: 插页广告是否加载成功
     * @Param: []
     * @return: boolean
     */
    public boolean isInterstitialAdAvailable() {
        return mInterstitialAd != null;
    }

    /**
     * @Description: 加载插页广告
     * @Param: loadInterCallback:加载回调
     * @return: void
     */
    public void loadInterstitialAd(ILoadInterstitialCallback loadInterCallback) {
        AdPlugin.printLog("InterstitialAdMgr loadInterstitialAd");
        AdEventReport loadEventReport = new AdEventReport(
                "ad_load_inter", 1,
                "开始加载插屏广告之前");
        loadEventReport.setCallStack(Log.getStackTraceString(new Throwable()));
        loadEventReport.adType = AdType.INTER;
        loadEventReport.adPosId = mCurrentInterPosId;
        loadEventReport.adPosIndex = interstitialPosIndex;
        loadEventReport.logEventReport();
        // An in-progress load blocks a new one only inside the timeout window. Example: with a 30
        // s timeout and a load started at second 100, a call at 112 gives elapsed 12, logs a wait
        // of 18 and returns, keeping the old callback and dropping the new one; a call at 131
        // gives elapsed 31, logs a timeout and reloads.
        if (isLoadInterstitialAdIng) {
            if (System.currentTimeMillis() / 1000 - currentInterstitialAdTime <= AdPlugin.getInstance().getLoadAdTimeout()) {
                int toWaitingTime = AdPlugin.getInstance().getLoadAdTimeout() - (int) (System.currentTimeMillis() / 1000 - currentInterstitialAdTime);
                AdPlugin.printLog("InterstitialAdMgr Loading Interstitial, please try again later!");
                AdEventReport loadWaiteEventReport = new AdEventReport(
                        "ad_load_inter", 2,
                        "前置判断：插屏广告正在加载中，等待加载回调");
                loadWaiteEventReport.adType = AdType.INTER;
                loadWaiteEventReport.waitingTime = toWaitingTime;
                loadWaiteEventReport.timeout = AdPlugin.getInstance().getLoadAdTimeout();
                loadWaiteEventReport.adPosId = mCurrentInterPosId;
                loadWaiteEventReport.adPosIndex = interstitialPosIndex;
                loadWaiteEventReport.logEventReport();
                return;
            } else {
                AdEventReport loadTimeoutEventReport = new AdEventReport(
                        AdEventReport.AD_LOAD_INTER, 3,
                        "加载插屏广告超时，并且可以继续加载");
                loadTimeoutEventReport.adType = AdType.INTER;
                loadTimeoutEventReport.timeout = AdPlugin.getInstance().getLoadAdTimeout();
                loadTimeoutEventReport.adPosId = mCurrentInterPosId;
                loadTimeoutEventReport.adPosIndex = interstitialPosIndex;
                loadTimeoutEventReport.logEventReport();
            }
        }
        // The callback, flag and start time are set before the load starts, so a second call made
        // during the load hits the guard above.
        this.loadInterCallback = loadInterCallback;
        this.isLoadInterstitialAdIng = true;
        this.currentInterstitialAdTime = System.currentTimeMillis() / 1000;
        // Throws IndexOutOfBoundsException if interstitialPosIndex is outside 0..1, and
        // NullPointerException if init has not run.
        mCurrentInterPosId = mInterstitialPosIds.get(interstitialPosIndex);
        AdEventReport loadRealEventReport = new AdEventReport(
                AdEventReport.AD_LOAD_INTER, 4,
                "正式开始加载插屏广告");
        loadRealEventReport.adType = AdType.INTER;
        loadRealEventReport.adPosId = mCurrentInterPosId;
        loadRealEventReport.adPosIndex = interstitialPosIndex;
        loadRealEventReport.timeout = AdPlugin.getInstance().getLoadAdTimeout();
        LoadInterAdCallback callback = new LoadInterAdCallback(loadRealEventReport);
        // The hash lets this report be matched with other reports that carry the same callback
        // hash.
        loadRealEventReport.callbackHashcode = callback.hashCode();
        loadRealEventReport.logEventReport();

        InterstitialAd.load(ActivityLifeCycle.gActivity, mCurrentInterPosId, mAdRequest, callback);
    }

    /**
     * @Description: 显示插页广告
     * @Param: []
     * @return: void
     */
    public void showInterstitialAd() {
        AdEventReport showEventReport = new AdEventReport(
                "ad_show_inter", 1,
                "开始显示插屏广告之前");
        showEventReport.adType = AdType.INTER;
        showEventReport.adPosId = mCurrentInterPosId;
        showEventReport.adPosIndex = interstitialPosIndex;

        // When no ad is loaded, nothing is shown and no load is started; only the report's
        // description changes.
        if (mInterstitialAd != null) {
            showEventReport.contentDesc = "mInterstitialAd != null，开始显示插屏广告";
            AdPlugin.printLog("loadAndShowInterstitial mInterstitialAd != null");
            ShowInterAdCallback callback = new ShowInterAdCallback(showEventReport);
            showEventReport.callbackHashcode = callback.hashCode();
            // The content callback is attached before show so that it is in place for the
            // full-screen events.
            mInterstitialAd.setFullScreenContentCallback(callback);
            mInterstitialAd.show(ActivityLifeCycle.gActivity);
        } else {
            showEventReport.contentDesc = "mInterstitialAd == null，需要重新加载插屏广告";
        }
        // Logged in both branches; on the success path it is logged after show has been called.
        showEventReport.logEventReport();
    }

    public void resetAdFlag() {
        // Clearing the flag lets the next loadInterstitialAd skip the in-progress check entirely.
        this.isLoadInterstitialAdIng = false;
        this.currentInterstitialAdTime = 0;
    }
}
