// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): the full-screen formats' shared load and one-time show.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Supplier;

public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, Supplier<T> newAd) {
        LoadAdError error = LoadAdError.forAdUnitId(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(newAd.get());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    // A null rewardListener gives no reward.
    protected void present(OnUserEarnedRewardListener rewardListener) {
        boolean again = shown;
        shown = true;
        // The amount is fixed per ad unit id, 1 to 10, where the library takes it from the ad
        // unit's settings.
        int amount = 1 + Math.floorMod(adUnitId.hashCode(), 10);
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback cb = contentCallback;
            if (again) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(3, "ad already shown: " + adUnitId));
                return;
            }
            if (cb != null) cb.onAdShowedFullScreenContent();
            if (cb != null) cb.onAdImpression();
            if (paidListener != null) paidListener.onPaidEvent(new AdValue(adUnitId));
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    public int getAmount() {
                        return amount;
                    }

                    public String getType() {
                        return "reward";
                    }
                });
            }
            // Dismissal follows at once here; the library reports it only when the user closes the
            // ad.
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
