// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): shows a native ad; records impression and clicks.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    // Only the call-to-action view reacts (to clicks).
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (nativeAd != null) nativeAd.recordClick();
            });
        }
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        if (ad != null) ad.recordImpression();
    }
}
