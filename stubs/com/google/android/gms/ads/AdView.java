// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): a banner that loads an ad for its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density)));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    // Null until an ad has loaded.
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * This stub ignores the request and, without any network call, reports load, impression and
     * paid event together in one main-looper task; the library fetches the ad over the network.
     */
    public void loadAd(AdRequest request) {
        String id = adUnitId;
        LoadAdError error = LoadAdError.forAdUnitId(id);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            responseInfo = new ResponseInfo(id);
            if (adListener != null) adListener.onAdLoaded();
            if (!destroyed && adListener != null) adListener.onAdImpression();
            if (!destroyed && paidListener != null) paidListener.onPaidEvent(new AdValue(id));
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
