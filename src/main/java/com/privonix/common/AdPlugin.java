/*
 * Fronts the ad managers for the host: init parses a stored or built-in JSON config into the
 * shared static AdController and initializes every manager, and showSplash later runs after the
 * consent check to start preloading and cache the advertising ID. Display calls choose between two
 * managers in a fixed preference and fall back to loading when neither has an ad ready.
 * handleMoreAd uses the raw config JSON to decide, per source, whether to close native
 * interstitials or show one by chance. init must run before showSplash and handleMoreAd, since
 * both read m_AdController.
 */
package com.privonix.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.privonix.common.banner.BannerAdMgr;
import com.privonix.common.impl.AdPluginImpl;
import com.privonix.common.interstitial.InterstitialAdMgr;
import com.privonix.common.nativeInter.NativeInterMgr;
import com.privonix.common.nativeInter.NativeInterSmallMgr;
import com.privonix.common.rewardad.RewardedAdMgr;
import com.privonix.common.rewardad.RewardedInterAdMgr;
import com.privonix.common.sdkenum.BannerPosEnum;
import com.privonix.common.sdkinterface.IBannerCallback;
import com.privonix.common.sdkinterface.ILoadInterstitialCallback;
import com.privonix.common.sdkinterface.ILoadRewardVideoAdCallback;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;
import com.privonix.common.sdkinterface.ISplashCallback;
import com.privonix.common.utils.SpUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlugin extends AdPluginImpl {

    private static final String TAG = "AdPlugin";
    /**
     * Shared static config filled by init; it is null until init parses it, which getLoadAdTimeout
     * and handleMoreAd check for.
     */
    public static AdController m_AdController;
    /**
     * Set by the constructor, so getInstance returns the most recently constructed AdPlugin, or
     * null before any is built.
     */
    private static AdPlugin instance;
    private static ISplashCallback splashCallback;
    /**
     * Whole seconds of the last showInterstitial(MoreAdController) call that got past the
     * throttle; it is public, so outside code can read or reset the window.
     */
    public long m_CurrShowNativeInterstatialTime = 0;
    /**
     * Whole seconds of the last handleMoreAd call that passed the source check; it starts at 0, so
     * the first call is never throttled.
     */
    private long m_CurrCallHandleMoreAdTime;

    public AdPlugin() {
        instance = this;
    }

    public static AdPlugin getInstance() {
        return instance;
    }

    /**
     * Falls back to 10 before init; with the built-in config it is 15.
     */
    public int getLoadAdTimeout() {
        return m_AdController == null ? 10 : m_AdController.loadAdTimeout;
    }

    @Override
    public void showSplash(ISplashCallback iSplashCallback) {
        splashCallback = iSplashCallback;

        printLog("showSplash");
        GdprHelp.checkGDPR(new GdprHelp.IGdprCallback() {
            @Override
            public void onFinish() {
                // Order: controller first, then both rewarded managers, then interstitial and both
                // native interstitials. The splash callback fires right after the loads are
                // started, not when they complete. It is the one this call was given, which
                // onRestart's clearing of the held field does not take away.
                m_AdController.initAdController();
                RewardedAdMgr.getInstance().loadRewardedVideo(new ILoadRewardVideoAdCallback() {
                    @Override
                    public void onAdReady() {

                    }
                });

                RewardedInterAdMgr.getInstance().loadRewardedVideo(new ILoadRewardVideoAdCallback() {
                    @Override
                    public void onAdReady() {

                    }
                });
                InterstitialAdMgr.getInstance().loadInterstitialAd(null);
                NativeInterMgr.getInstance().loadNativeInterAd(null);
                NativeInterSmallMgr.getInstance().loadNativeInterAd(null);
                iSplashCallback.onSplashFinish();

                // The GAID is fetched only while it is missing from storage; later splashes reuse
                // the stored value without starting a thread.
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("GAID", ""))) {
                    // The ID lookup blocks, so it runs on a new thread; without Google Play the
                    // exceptions are swallowed, nothing is stored and the next splash tries again.
                    new Thread(() -> {
                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ApplicationLifeCycle.gApplication);
                            final String GAID = adInfo.getId();
                            Bundle gaid = new Bundle();
                            gaid.putString("GAID", GAID);
                            FirebaseAnalytics.getInstance(ActivityLifeCycle.gActivity).setDefaultEventParameters(gaid);
                            Log.d("hjc_ad", "GAID:" + GAID);

                            // The Firebase default parameter is set even when the ID is empty, but
                            // only a non-empty ID is saved, so an empty result is fetched again
                            // later.
                            if (!TextUtils.isEmpty(GAID)) {
                                SpUtil.getInstance().putString("GAID", GAID);
                            }
                        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                            //沒有Google Play
                        }
                    }).start();
                } else {
                    Bundle gaid = new Bundle();
                    gaid.putString("GAID", SpUtil.getInstance().getString("GAID", ""));
                    FirebaseAnalytics.getInstance(ActivityLifeCycle.gActivity).setDefaultEventParameters(gaid);
                }
            }
        });
    }

    public static void init() {
        // Built-in defaults, used when nothing is stored under "ad_controller"; keys starting with
        // "@" hold text notes beside the settings.
        String json_ad = "{\n" +
                "\"interstitialClickAreaScale\":1.2,\n" +
                "\"@interstitialClickAreaScale\":\"原生插屏点击区域缩放 必须要带小数 例如1.0\",\n" +
                "\"isOpenTestClickAreaScaleBg\":false,\n" +
                "\"@isOpenTestClickAreaScaleBg\":\"是否打开测试点击区域扩大背景\",\n" +
                "\"interstitialCloseMiscontactProbability\":-1,\n" +
                "\"@interstitialCloseMiscontactProbability\":\"原生插屏关闭按钮误触概率 1-10 -1则关闭误触\",\n" +
                "\"isTiShen\":false,\n" +
                "\"isCancelEvent\":false,\n" +
                "\"loadAdTimeout\":15,\n" +
                "\"@isTiShen\":\"是否提审\"\n" +
                "}";

        // A stored config replaces the built-in JSON as a whole; keys missing from it are not
        // merged in from the defaults.
        String stored = SpUtil.getInstance().getString("ad_controller", json_ad);
        if (stored != null) {
            json_ad = stored;
        }
        Gson gson = new Gson();
        try {
            // The JSON is parsed twice: Gson fills the typed fields, and the raw JSONObject is
            // kept so handleMoreAd can look up per-source entries by any key.
            m_AdController = gson.fromJson(json_ad, AdController.class);
            m_AdController.jsonObject = new JSONObject(json_ad);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The managers are initialized after the config is set, and also when parsing threw, in
        // the order rewarded, rewarded interstitial, banner, interstitial, native interstitial,
        // small native.
        RewardedAdMgr.getInstance().init();
        RewardedInterAdMgr.getInstance().init();
        BannerAdMgr.getInstance().init();
        InterstitialAdMgr.getInstance().init();
        NativeInterMgr.getInstance().init();
        NativeInterSmallMgr.getInstance().init();
    }

    @Override
    public void hideBanner() {
        BannerAdMgr.getInstance().hideBanner();
    }

    @Override
    public void destroyBanner() {
        BannerAdMgr.getInstance().destroyBanner();
    }

    @Override
    public void showBanner() {
        BannerAdMgr.getInstance().showBanner();
    }

    @Override
    public void loadAndShowBanner(BannerPosEnum bannerPos, int x, int y, IBannerCallback iBannerCallback) {
        printLog("loadAndShowBanner and callback");
        BannerAdMgr.getInstance().setBannerCallback(iBannerCallback);
        BannerAdMgr.getInstance().loadAndShowBanner(bannerPos, x, y);
    }

    @Override
    public void loadAndShowBanner(BannerPosEnum bannerPos, int x, int y) {
        printLog("loadAndShowBanner");
        BannerAdMgr.getInstance().loadAndShowBanner(bannerPos, x, y);
    }

    @Override
    public void handleMoreAd(JSONObject jsonObject) {
        try {
            // Does nothing before init or while isTiShen is set, and acts only for a "source"
            // whose name is a key of the config JSON; a missing "source" throws JSONException,
            // which is caught and printed.
            if (m_AdController != null && !m_AdController.isTiShen) {
                if (m_AdController.jsonObject.has(jsonObject.getString("source"))) {

                    // The throttle works in whole seconds: with the last call stamped at 100, a
                    // call at 100.9 s gives 100 − 100 = 0 and is dropped, while one at 101.0 s
                    // passes; two calls 0.2 s apart across a second boundary both pass.
                    long curTime = System.currentTimeMillis() / 1000;
                    if ((curTime - m_CurrCallHandleMoreAdTime) < 1) {
                        printLog("handleMoreAd 1秒内限制调用" + jsonObject);
                        return;
                    }
                    m_CurrCallHandleMoreAdTime = System.currentTimeMillis() / 1000;

                    // The config value for the source is itself a JSON object string, parsed into
                    // MoreAdController.
                    String json = m_AdController.jsonObject.getString(jsonObject.getString("source"));
                    Gson gson = new Gson();
                    AdController.MoreAdController moreAd = gson.fromJson(json, AdController.MoreAdController.class);
                    // closeNativeAd only closes the native interstitials that are showing at that
                    // moment, and never shows anything.
                    if (moreAd.closeNativeAd) {
                        if (NativeInterMgr.getInstance().isShowIng) {
                            NativeInterMgr.getInstance().closeAd();
                        }

                        if (NativeInterSmallMgr.getInstance().isShowIng) {
                            NativeInterSmallMgr.getInstance().closeAd();
                        }
                    } else {
                        // rd runs from 0 to 9, so random acts as a chance out of ten: random 3
                        // shows for rd 0, 1 or 2, i.e. 30%; 0 or less never shows and 10 or more
                        // always does. Ad types other than the two named are ignored.
                        int rd = (int) (Math.random() * 10);
                        Log.d("random", "rd = " + rd + "random = " + moreAd.random);
                        if (rd < moreAd.random) {
                            if (moreAd.ad_type.equals("native_inter")) {
                                printLog("jsonObject = " + jsonObject.toString());
                                showInterstitial(moreAd);
                            } else if (moreAd.ad_type.equals("native_small")) {
                                showNativeInterSmall(moreAd);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the small native interstitial at once if it is ready; otherwise it loads one and shows
     * it when ready, and a failed load is dropped silently.
     */
    private void showNativeInterSmall(final AdController.MoreAdController moreAdController) {
        if (NativeInterSmallMgr.getInstance().isNativeInterAvailable()) {
            NativeInterSmallMgr.getInstance().show(moreAdController);
        } else {
            NativeInterSmallMgr.getInstance().loadNativeInterAd(new ILoadInterstitialCallback() {
                @Override
                public void onAdReady() {
                    NativeInterSmallMgr.getInstance().show(moreAdController);
                }

                @Override
                public void onInterstitialAdFailed(String msg) {

                }
            });
        }
    }

    @Override
    public void loadInterstitial(ILoadInterstitialCallback callback) {
        // Only one load starts per call, for the first kind not ready in the order full
        // interstitial, then native interstitial; with a null callback nothing is loaded, and
        // onAdReady fires at once only when both are ready.
        if (!InterstitialAdMgr.getInstance().isInterstitialAdAvailable()) {
            if (callback != null)
                InterstitialAdMgr.getInstance().loadInterstitialAd(callback);
        } else if (!NativeInterMgr.getInstance().isNativeInterAvailable()) {
            if (callback != null)
                NativeInterMgr.getInstance().loadNativeInterAd(callback);
        } else {
            if (callback != null)
                callback.onAdReady();
        }
    }

    @Override
    public boolean isInterstitialAvailable() {
        return InterstitialAdMgr.getInstance().isInterstitialAdAvailable() || NativeInterMgr.getInstance().isNativeInterAvailable();
    }

    public void showInterstitial(final AdController.MoreAdController moreAdController) {
        long curTime = System.currentTimeMillis() / 1000;
        // Same whole-second throttle as handleMoreAd but with its own timestamp, stamped before
        // the isTiShen check, so a call blocked in that mode still uses up the second.
        if ((curTime - m_CurrShowNativeInterstatialTime) < 1) {
            printLog("loadAndShowInterstitial 1秒内限制显示广告");
            return;
        }
        m_CurrShowNativeInterstatialTime = System.currentTimeMillis() / 1000;

        if (m_AdController.isTiShen) {
            return;
        }

        if (NativeInterMgr.getInstance().isNativeInterAvailable()) {
            NativeInterMgr.getInstance().show(moreAdController);
        } else {
            NativeInterMgr.getInstance().loadNativeInterAd(new ILoadInterstitialCallback() {
                @Override
                public void onAdReady() {
                    // Availability is checked again, so nothing is shown unless the manager still
                    // reports an ad when the load signals ready.
                    if (NativeInterMgr.getInstance().isNativeInterAvailable()) {
                        NativeInterMgr.getInstance().show(moreAdController);
                    }
                }

                @Override
                public void onInterstitialAdFailed(String msg) {

                }
            });
        }
    }

    @Override
    public void showInterstitial() {
        printLog("InterstitialAdMgr loadAndShowInterstitial");
        // Prefers the full interstitial, then the native one with no MoreAdController; if neither
        // is ready it only starts an interstitial load and shows nothing for this call.
        if (InterstitialAdMgr.getInstance().isInterstitialAdAvailable()) {
            printLog("InterstitialAdMgr showInterstitialAd");
            InterstitialAdMgr.getInstance().showInterstitialAd();
        } else if (NativeInterMgr.getInstance().isNativeInterAvailable()) {
            printLog("InterstitialAdMgr NativeInterMgr.getInstance().show");
            NativeInterMgr.getInstance().show(null);
        } else {
            printLog("InterstitialAdMgr InterstitialAdMgr.getInstance().loadInterstitialAd");
            InterstitialAdMgr.getInstance().loadInterstitialAd(null);
        }
    }

    @Override
    public boolean isRewardedVideoAvailable() {
        if (RewardedAdMgr.getInstance().isRewardedVideoAvailable()) {
            return true;
        }

        if (RewardedInterAdMgr.getInstance().isRewardedVideoAvailable()) {
            return true;
        }

        return false;
    }

    @Override
    public void showRewardedVideo(IShowRewardVideoAdCallback iShowRewardVideoAdCallback) {
        printLog("reward showRewardedVideo1");
        if (RewardedAdMgr.getInstance().isRewardedVideoAvailable()) {
            printLog("reward showRewardedVideo2");
            RewardedAdMgr.getInstance().showRewardedVideo(iShowRewardVideoAdCallback);
        } else if (RewardedInterAdMgr.getInstance().isRewardedVideoAvailable()) {
            printLog("reward showRewardedVideo3");
            RewardedInterAdMgr.getInstance().showRewardedVideo(iShowRewardVideoAdCallback);
        } else {
            // When neither rewarded manager is ready, the show callback is never called; only a
            // load of the first manager starts, with an empty ready callback.
            RewardedAdMgr.getInstance().loadRewardedVideo(new ILoadRewardVideoAdCallback() {
                @Override
                public void onAdReady() {

                }
            });
        }
    }

    @Override
    public void loadRewardedVideo(ILoadRewardVideoAdCallback loadRewardVideoAdCallback) {
        printLog("loadRewardedVideo");
        // Loads only the first manager that lacks an ad and passes the caller's callback through;
        // onAdReady is called here only when both already have an ad and the callback is non-null.
        if (!RewardedAdMgr.getInstance().isRewardedVideoAvailable()) {
            RewardedAdMgr.getInstance().loadRewardedVideo(loadRewardVideoAdCallback);
        } else if (!RewardedInterAdMgr.getInstance().isRewardedVideoAvailable()) {
            RewardedInterAdMgr.getInstance().loadRewardedVideo(loadRewardVideoAdCallback);
        } else {
            if (loadRewardVideoAdCallback != null)
                loadRewardVideoAdCallback.onAdReady();
        }
    }

    public static void onResume() {
        printLog("onResume");
    }

    public static void onStop() {
        printLog("onStop");
    }

    public static void onRestart() {
        printLog("onRestart");
        // Drops the static reference to the last splash callback.
        splashCallback = null;
    }

    /**
     * The body is empty, so every printLog call in these files produces no output.
     */
    public static void printLog(String str) {
    }
}
