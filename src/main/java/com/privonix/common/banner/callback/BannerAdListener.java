/*
 * Forwards every ad event of the banner AdView to the IBannerCallback registered on BannerAdMgr,
 * when one is set, and controls the banner's visibility and retries. It reads and writes
 * BannerAdMgr's singleton state directly, so it acts on whichever AdView that manager currently
 * holds.
 */
package com.privonix.common.banner.callback;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.privonix.common.AdPlugin;
import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.banner.BannerAdMgr;

public class BannerAdListener extends AdListener {

    private String TAG = "BannerAdListener";

    @Override
    public void onAdClicked() {
        if (BannerAdMgr.getInstance().mBannerCallback != null)
            BannerAdMgr.getInstance().mBannerCallback.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        if (BannerAdMgr.getInstance().mBannerCallback != null)
            BannerAdMgr.getInstance().mBannerCallback.onAdClosed();

        // Closing hides the frame and destroys the current AdView rather than keeping it for
        // reuse.
        UnityPlayerActivity.mAdBannerFrame.setVisibility(View.GONE);

        if (BannerAdMgr.getInstance().mBannerAdView != null)
            BannerAdMgr.getInstance().mBannerAdView.destroy();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (BannerAdMgr.getInstance().mBannerCallback != null)
            BannerAdMgr.getInstance().mBannerCallback.onAdFailedToLoad();

        Log.d("hjc_ad", "BannerAdListener onAdFailedToLoad:" + error.getMessage());
        UnityPlayerActivity.mAdBannerFrame.setVisibility(View.GONE);
        // Try the next banner unit id; stop once all ids have been tried
        BannerAdMgr.getInstance().mBannerPosIndex = BannerAdMgr.getInstance().mBannerPosIndex + 1;
        // With two ids, a failure at index 0 moves to 1 and retries with the backup. A failure at
        // 1 moves to 2, which equals the size, so the index returns to 0 and no retry is made. A
        // success leaves the index unchanged, so later loads keep the id that worked.
        if (BannerAdMgr.getInstance().mBannerPosIds.size() <= BannerAdMgr.getInstance().mBannerPosIndex) {
            BannerAdMgr.getInstance().mBannerPosIndex = 0;
        } else {
            AdPlugin.getInstance().loadAndShowBanner(BannerAdMgr.getInstance().mBannerPos, BannerAdMgr.getInstance().mBannerWidth, BannerAdMgr.getInstance().mBannerHigh);
        }

    }

    @Override
    public void onAdImpression() {
        if (BannerAdMgr.getInstance().mBannerCallback != null)
            BannerAdMgr.getInstance().mBannerCallback.onAdImpression();
    }


    @Override
    public void onAdLoaded() {
        if (BannerAdMgr.getInstance().mBannerCallback != null)
            BannerAdMgr.getInstance().mBannerCallback.onAdLoaded();

        Log.d("hjc_ad", "BannerAdListener onAdLoaded");
        UnityPlayerActivity.mAdBannerFrame.setVisibility(View.VISIBLE);
        // Clears the previous banner before attaching the new AdView, which was not added to any
        // parent when it was created.
        UnityPlayerActivity.mAdBannerLiner.removeAllViews();
        UnityPlayerActivity.mAdBannerLiner.addView(BannerAdMgr.getInstance().mBannerAdView);
    }

    @Override
    public void onAdOpened() {
        if (BannerAdMgr.getInstance().mBannerCallback != null)
            BannerAdMgr.getInstance().mBannerCallback.onAdOpened();
    }
}
