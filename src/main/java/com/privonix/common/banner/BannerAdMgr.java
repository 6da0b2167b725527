/*
 * Manages one anchored adaptive banner through a lazily created singleton. init loads a primary
 * and a backup ad unit id from app metadata. loadAndShowBanner pins the banner frame to the top or
 * bottom, builds an AdView for the current id and requests an ad. BannerAdListener then attaches
 * the view on success or retries with the next id on failure. Paid events from each view are
 * reported as banner AdPaidEvents.
 */
package com.privonix.common.banner;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.ApplicationLifeCycle;
import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.banner.callback.BannerAdListener;
import com.privonix.common.event.AdPaidEvent;
import com.privonix.common.event.AdType;
import com.privonix.common.sdkenum.BannerPosEnum;
import com.privonix.common.sdkinterface.IBannerCallback;
import com.privonix.common.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class BannerAdMgr implements IBannerAd {
    /**
     * Single shared instance, created on the first getInstance call; BannerAdListener reaches all
     * banner state through it, which is why the fields below are public.
     */
    private static BannerAdMgr mInstance = null;
    /**
     * Index into mBannerPosIds of the unit id to request next: 0 is the primary id and 1 the
     * backup; BannerAdListener advances and resets it.
     */
    public int mBannerPosIndex = 0;
    public AdView mBannerAdView;
    public List<String> mBannerPosIds;
    public BannerPosEnum mBannerPos;
    public int mBannerHigh;
    public int mBannerWidth;
    public IBannerCallback mBannerCallback;

    private BannerAdMgr() {

    }

    public static BannerAdMgr getInstance() {
        if (mInstance == null) {
            mInstance = new BannerAdMgr();
        }
        return mInstance;
    }

    @Override
    public void init() {
        // Order matters: the primary id comes first and the backup second, which is the order
        // failed loads walk through. This must run before loadAndShowBanner, which reads this
        // list.
        mBannerPosIds = Arrays.asList(AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication, "BANNER_POSITION_ID").toString().trim(),
                AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication, "BANNER_POSITION_ID_BACK").toString().trim());
    }

    @Override
    public void hideBanner() {
        UnityPlayerActivity.mAdBannerFrame.setVisibility(View.GONE);
    }

    @Override
    public void showBanner() {
        UnityPlayerActivity.mAdBannerFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBannerCallback(IBannerCallback callback) {
        mBannerCallback = callback;
    }

    @Override
    public void loadAndShowBanner(BannerPosEnum bannerPos, int width, int high) {
        // Stored so BannerAdListener can repeat the same request with the next unit id; width and
        // high are not used for sizing, which comes from getAdSize.
        mBannerPos = bannerPos;
        mBannerWidth = width;
        mBannerHigh = high;

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (mBannerPos == BannerPosEnum.TOP)
            lp1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        else
            lp1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        UnityPlayerActivity.mAdBannerFrame.setLayoutParams(lp1);

        // A new AdView is created on every call and is added to the layout only in onAdLoaded.
        // The one it replaces is destroyed first.
        if (mBannerAdView != null)
            mBannerAdView.destroy();
        mBannerAdView = new AdView(ActivityLifeCycle.gActivity);
        // Captured in a local so the paid listener reports on the view it was registered on, even
        // after a later call replaces mBannerAdView.
        AdView paidAdView = mBannerAdView;

        mBannerAdView.setAdSize(getAdSize());
        mBannerAdView.setAdUnitId(mBannerPosIds.get(mBannerPosIndex));

        mBannerAdView.setAdListener(new BannerAdListener());

        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
        mBannerAdView.setOnPaidEventListener(adValue -> {
            AdPaidEvent adPaidEvent = new AdPaidEvent(adValue, paidAdView.getResponseInfo().getLoadedAdapterResponseInfo());
            adPaidEvent.adType = AdType.BANNER;
            adPaidEvent.logEvent();
        });
    }

    @Override
    public void destroyBanner() {
        // Empties the container, destroys and clears the AdView, then hides the frame; any
        // exception is ignored.
        try {
            AdPlugin.printLog("destroyBanner");
            UnityPlayerActivity.mAdBannerLiner.removeAllViews();
            if (BannerAdMgr.getInstance().mBannerAdView != null) {
                BannerAdMgr.getInstance().mBannerAdView.destroy();
                BannerAdMgr.getInstance().mBannerAdView = null;
            }
            hideBanner();
        } catch (Exception e) {
        }
    }

    @Override
    public AdSize getAdSize() {
        Display display = ActivityLifeCycle.gActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp with truncation: a 1080 px wide screen at density 3.0 gives 360 dp
        // as the adaptive banner width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ActivityLifeCycle.gActivity, adWidth);
    }
}
