/*
 * Lazily created single instance of the small-template native interstitial. show wraps the held ad
 * in a TemplateView inside the activity's small interstitial container. destroy and closeAd empty
 * that container, and closeAd then starts a new load with no callback, so the next ad is prepared
 * after each close.
 */
package com.privonix.common.nativeInter;

import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdController;
import com.privonix.common.activity.UnityPlayerActivity;

public class NativeInterSmallMgr extends AbstractNativeInter {

    private static NativeInterSmallMgr mInstance = null;

    TemplateView template;

    private NativeInterSmallMgr() {
    }

    /**
     * The ad type is set only when the instance is first created.
     */
    public static NativeInterSmallMgr getInstance() {
        if (mInstance == null) {
            mInstance = new NativeInterSmallMgr();
            mInstance.mAdType = ENativeInterAdType.Native_Small;
        }
        return mInstance;
    }

    public void show(AdController.MoreAdController moreAdController) {
        super.show();
        // Emptying the container first keeps a single template on screen across repeated show
        // calls.
        UnityPlayerActivity.mContainerInterstitialSmallAdView.removeAllViews();


        NativeTemplateStyle styles = new
                NativeTemplateStyle.Builder().build();

        template = new TemplateView(ActivityLifeCycle.gActivity);
        template.setStyles(styles);
        template.setMoreAdController(moreAdController);
        template.setNativeAd(mNativeAd);
        UnityPlayerActivity.mContainerInterstitialSmallAdView.addView(template.getNativeAdView());
    }

    @Override
    public void destroy() {
        super.destroy();
        UnityPlayerActivity.mContainerInterstitialSmallAdView.removeAllViews();
        template = null;
    }

    @Override
    public void closeAd() {
        super.closeAd();
        UnityPlayerActivity.mContainerInterstitialSmallAdView.removeAllViews();
        template = null;
        // A null callback means the load that follows a close reports to no caller.
        getInstance().loadNativeInterAd(null);
    }

}
