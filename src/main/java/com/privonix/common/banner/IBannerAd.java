/*
 * Declares the banner operations BannerAdMgr implements: one-time init, loading and placing,
 * showing, hiding, destroying, callback registration and sizing.
 */
package com.privonix.common.banner;

import com.google.android.gms.ads.AdSize;
import com.privonix.common.sdkenum.BannerPosEnum;
import com.privonix.common.sdkinterface.IBannerCallback;

public interface IBannerAd{
    void init();
    void hideBanner();

    void showBanner();

    void loadAndShowBanner(BannerPosEnum bannerPos, int width, int high);
    void destroyBanner();

    void setBannerCallback(IBannerCallback callback);

    AdSize getAdSize();

}
