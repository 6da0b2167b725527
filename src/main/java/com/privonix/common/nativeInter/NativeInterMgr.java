package com.privonix.common.nativeInter;

import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdController;
import com.privonix.common.activity.UnityPlayerActivity;

/**
 * Native interstitial in the middle template, shown in the interstitial container. A null
 * moreAdController keeps the template's default size and margins.
 */
public class NativeInterMgr extends AbstractNativeInter {

    private static NativeInterMgr mInstance = null;

    TemplateView template;

    private NativeInterMgr() {
    }

    public static NativeInterMgr getInstance() {
        if (mInstance == null) {
            mInstance = new NativeInterMgr();
            mInstance.mAdType = ENativeInterAdType.Native_Middle;
        }
        return mInstance;
    }

    public void show(AdController.MoreAdController moreAdController) {
        super.show();
        UnityPlayerActivity.mContainerInterstitialAdView.removeAllViews();

        NativeTemplateStyle styles = new
                NativeTemplateStyle.Builder().build();

        template = new TemplateView(ActivityLifeCycle.gActivity);
        template.setStyles(styles);
        template.setMoreAdController(moreAdController);
        template.setNativeAd(mNativeAd);
        UnityPlayerActivity.mContainerInterstitialAdView.addView(template.getNativeAdView());
    }

    @Override
    public void destroy() {
        super.destroy();
        UnityPlayerActivity.mContainerInterstitialAdView.removeAllViews();
        template = null;
    }

    @Override
    public void closeAd() {
        super.closeAd();
        UnityPlayerActivity.mContainerInterstitialAdView.removeAllViews();
        template = null;
        getInstance().loadNativeInterAd(null);
    }
}
