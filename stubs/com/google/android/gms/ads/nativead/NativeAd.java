// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): a native ad, texts made from its ad unit id.
package com.google.android.gms.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final String adUnitId;
    private final AdListener adListener;
    private final ResponseInfo responseInfo;
    private OnPaidEventListener paidListener;
    private boolean impressed;
    private boolean destroyed;

    // Made by AdLoader; adListener is the loader's (may be null).
    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Stand-in native ad for " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        destroyed = true;
    }

    // From NativeAdView: one impression per ad, then its paid event.
    void recordImpression() {
        if (impressed) return;
        impressed = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) adListener.onAdImpression();
            if (!destroyed && paidListener != null) paidListener.onPaidEvent(new AdValue(adUnitId));
        });
    }

    void recordClick() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) adListener.onAdClicked();
        });
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
