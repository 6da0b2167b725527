// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): loads a native ad for an ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private String adUnitId;
    private NativeAd.OnNativeAdLoadedListener loadedListener;
    private AdListener adListener;

    private AdLoader() {
    }

    /**
     * The request is ignored here; the library sends it to fetch the ad.
     */
    public void loadAd(AdRequest request) {
        LoadAdError error = LoadAdError.forAdUnitId(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            if (loadedListener != null) loadedListener.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
            loader.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loader.loadedListener = listener;
            return this;
        }

        /**
         * Options are dropped here; the library applies them to loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
