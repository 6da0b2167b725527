/*
 * Forwards every IAdPlugin call to a second AdPluginImpl instance, which the named-plugin
 * constructor creates reflectively from the inherited aClass. Each method reads its own name from
 * the current stack trace and asks isSupportByName whether the plugin handles it, and delegates
 * only if so. Void calls run through ActivityLifeCycleImpl.gActivity.runOnUiThread, while the
 * availability queries and handleMoreAd call the delegate directly on the caller's thread.
 * Unsupported calls are dropped, except on the rewarded-video paths, which report success.
 */
package com.privonix.common.impl;

import com.privonix.common.sdkenum.BannerPosEnum;
import com.privonix.common.sdkinterface.IAdPlugin;
import com.privonix.common.sdkinterface.IBannerCallback;
import com.privonix.common.sdkinterface.ILoadInterstitialCallback;
import com.privonix.common.sdkinterface.ILoadRewardVideoAdCallback;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;
import com.privonix.common.sdkinterface.ISplashCallback;

import org.json.JSONObject;

public class AdPluginImpl extends SdkCommonImpl implements IAdPlugin {
    /**
     * Delegate that does the real work; it stays null when aClass is null or when instantiation
     * throws, because the constructor swallows every Exception.
     */
    private AdPluginImpl mAdPluginImpl;

    public AdPluginImpl() {

    }

    /**
     * super(pluginName) runs first because it leaves aClass set or null; the result is cast, so a
     * class that is not an AdPluginImpl ends in a caught ClassCastException and a null delegate.
     */
    public AdPluginImpl(String pluginName) {
        super(pluginName);
        try {
            if (aClass != null) {
                mAdPluginImpl = (AdPluginImpl) aClass.newInstance();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showSplash(ISplashCallback splashCallback) {
        // The name comes from a stack frame rather than a literal, so the index only names this
        // method while the lookup sits directly in this body; moving it into a helper would change
        // the name checked.
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            // runOnUiThread runs the lambda at once when already on the UI thread and otherwise
            // queues it, so this call may return before the splash appears.
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.showSplash(splashCallback));
        }
    }

    @Override
    public void loadAndShowBanner(BannerPosEnum posEnum, int offsetX, int offsetY) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.loadAndShowBanner(posEnum, offsetX, offsetY));
        }
    }

    @Override
    public void loadAndShowBanner(BannerPosEnum posEnum, int offsetX, int offsetY, IBannerCallback bannerCallback) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.loadAndShowBanner(posEnum, offsetX, offsetY, bannerCallback));
        }
    }

    @Override
    public void hideBanner() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.hideBanner());
        }
    }

    @Override
    public void showBanner() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.showBanner());
        }
    }

    @Override
    public void destroyBanner() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.destroyBanner());
        }
    }

    @Override
    public void hideBanner(BannerPosEnum posEnum) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.hideBanner(posEnum));
        }
    }

    @Override
    public boolean isInterstitialAvailable() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            // Answered synchronously on the caller's thread; an unsupported method answers false,
            // so the interstitial counts as absent.
            return mAdPluginImpl.isInterstitialAvailable();
        }
        return false;
    }

    @Override
    public void loadInterstitial(ILoadInterstitialCallback loadInterstitialCallback) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.loadInterstitial(loadInterstitialCallback));
        }
    }

    @Override
    public void showInterstitial() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.showInterstitial());
        }
    }

    @Override
    public boolean isRewardedVideoAvailable() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            return mAdPluginImpl.isRewardedVideoAvailable();
        }
        // Unlike the interstitial check, an unsupported rewarded video reports as available, which
        // pairs with the instant-reward fallback in showRewardedVideo.
        return true;
    }

    @Override
    public void showRewardedVideo(IShowRewardVideoAdCallback callback) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.showRewardedVideo(callback));
        } else {
            // The fallback runs synchronously on the caller's thread and fires reward before
            // close, so a caller that grants on verify and resumes on close sees both in that
            // order.
            callback.onRewardVerify();
            callback.onAdClose();
        }
    }

    @Override
    public void loadRewardedVideo(ILoadRewardVideoAdCallback callback) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mAdPluginImpl.loadRewardedVideo(callback));
        } else {
            callback.onAdReady();
        }
    }

    @Override
    public void handleMoreAd(JSONObject data) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            // Called directly rather than posted, so data reaches the delegate on whatever thread
            // called this.
            mAdPluginImpl.handleMoreAd(data);
        }
    }
}
