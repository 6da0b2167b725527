/*
 * Declares what an ad plugin provides: banners, rewarded video, interstitials and a splash ad,
 * each reporting through its own callback type. Methods with default bodies do nothing, so a
 * plugin need only implement the abstract ones.
 */
package com.privonix.common.sdkinterface;

import com.privonix.common.sdkenum.BannerPosEnum;

import org.json.JSONObject;

public interface IAdPlugin {

    void loadAndShowBanner(BannerPosEnum pos, int weight, int height);

    default void loadAndShowBanner(BannerPosEnum pos, int weight, int height, IBannerCallback callback) {

    }

    default void destroyBanner() {

    }

    default void showBanner() {

    }

    default void hideBanner() {

    }

    default void hideBanner(BannerPosEnum pos) {

    }

    void loadRewardedVideo(ILoadRewardVideoAdCallback callback);

    boolean isRewardedVideoAvailable();

    void showRewardedVideo(IShowRewardVideoAdCallback callback);

    void showInterstitial();

    /**
     * Defaults to false, so callers see interstitials as unavailable unless a plugin overrides
     * this.
     */
    default boolean isInterstitialAvailable() { return false;  }

    default void loadInterstitial(ILoadInterstitialCallback callback) {}

    void showSplash(ISplashCallback callback);

    default void handleMoreAd(JSONObject returnValue) {
    }
}
