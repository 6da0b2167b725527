package com.privonix.common.nativeInter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.privonix.common.AdController;
import com.privonix.common.utils.AppUtils;

/**
 * Native ad template: headline, body and call to action inside a NativeAdView. Margins and height
 * from the ad controller are in dp.
 */
public class TemplateView {
    private final Context mContext;
    private final NativeAdView mNativeAdView;
    private final TextView mHeadlineView;
    private final TextView mBodyView;
    private final Button mCallToActionView;

    public TemplateView(Context context) {
        mContext = context;
        mNativeAdView = new NativeAdView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mHeadlineView = new TextView(context);
        mBodyView = new TextView(context);
        mCallToActionView = new Button(context);
        content.addView(mHeadlineView);
        content.addView(mBodyView);
        content.addView(mCallToActionView);
        mNativeAdView.addView(content);
        mNativeAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        mNativeAdView.setBackgroundColor(styles.backgroundColor);
        mHeadlineView.setTextColor(styles.textColor);
        mBodyView.setTextColor(styles.textColor);
    }

    /**
     * A null controller keeps the default layout. A height of 0 or less keeps WRAP_CONTENT.
     */
    public void setMoreAdController(AdController.MoreAdController moreAdController) {
        if (moreAdController == null) {
            return;
        }
        int height = moreAdController.adViewHeight > 0 ? AppUtils.dip2px(mContext, moreAdController.adViewHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(AppUtils.dip2px(mContext, moreAdController.marginLeft), AppUtils.dip2px(mContext, moreAdController.marginTop),
                AppUtils.dip2px(mContext, moreAdController.marginRight), AppUtils.dip2px(mContext, moreAdController.marginBottom));
        mNativeAdView.setLayoutParams(layoutParams);
    }

    public void setNativeAd(NativeAd nativeAd) {
        mHeadlineView.setText(nativeAd.getHeadline());
        mBodyView.setText(nativeAd.getBody());
        mCallToActionView.setText(nativeAd.getCallToAction());
        mNativeAdView.setHeadlineView(mHeadlineView);
        mNativeAdView.setBodyView(mBodyView);
        mNativeAdView.setCallToActionView(mCallToActionView);
        mNativeAdView.setNativeAd(nativeAd);
    }

    public NativeAdView getNativeAdView() {
        return mNativeAdView;
    }
}
