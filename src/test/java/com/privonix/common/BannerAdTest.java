/*
 * Tests the banner path of the ad plugin on a launched activity. Position shows up as the gravity
 * of the banner frame, presence as the children of the banner row, and visibility as the frame's
 * state. Callbacks are recorded in order in heard. Revenue reports are checked in the server's
 * AD_PAID_PATH posts. The failover test sets the id list directly: an empty id fails, so the
 * backup is tried once and loading then stops.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.banner.BannerAdMgr;
import com.privonix.common.sdkenum.BannerPosEnum;
import com.privonix.common.sdkinterface.IBannerCallback;
import com.privonix.server.GameServerStandIn;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerAdTest extends SdkTestBase {
    /**
     * Each callback appends its name, and the tests compare the whole list so order and count both
     * matter.
     */
    private final List<String> heard = new ArrayList<>();
    private final IBannerCallback callback = new IBannerCallback() {
        public void onAdClicked() { heard.add("clicked"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onAdFailedToLoad() { heard.add("failed"); }
        public void onAdImpression() { heard.add("impression"); }
        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdOpened() { heard.add("opened"); }
    };

    /**
     * Banner position is asserted through the frame's gravity, for example TOP gives TOP |
     * CENTER_HORIZONTAL.
     */
    private static int gravity() {
        return ((FrameLayout.LayoutParams) UnityPlayerActivity.mAdBannerFrame.getLayoutParams()).gravity;
    }

    @Test
    public void loadAndShowBannerAtTopAndBottomHideShowDestroyAndClose() throws Exception {
        launch();
        SdkCommon.getInstance().adPlugin.loadAndShowBanner(BannerPosEnum.TOP, 0, 0, callback);
        idle();
        BannerAdMgr mgr = BannerAdMgr.getInstance();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
        assertEquals(1, UnityPlayerActivity.mAdBannerLiner.getChildCount());
        assertSame(mgr.mBannerAdView, UnityPlayerActivity.mAdBannerLiner.getChildAt(0));
        assertEquals(View.VISIBLE, UnityPlayerActivity.mAdBannerFrame.getVisibility());
        assertEquals(Arrays.asList("loaded", "impression"), heard);
        // The paid report is posted off the main thread, so it is polled for rather than read
        // straight after idle().
        waitFor(() -> !server.events.get(GameServerStandIn.AD_PAID_PATH).isEmpty());
        String paid = server.events.get(GameServerStandIn.AD_PAID_PATH).get(0);
        assertTrue(paid, paid.contains("\"adType\":\"banner\"") && paid.contains("\"sourceInstanceId\":\"banner-main\""));

        SdkCommon.getInstance().adPlugin.hideBanner();
        idle();
        assertEquals(View.GONE, UnityPlayerActivity.mAdBannerFrame.getVisibility());
        SdkCommon.getInstance().adPlugin.showBanner();
        idle();
        assertEquals(View.VISIBLE, UnityPlayerActivity.mAdBannerFrame.getVisibility());
        // The paid listener is read by reflection before destroyBanner, because afterwards
        // mBannerAdView is null and the listener could not be reached.
        Field paidListener = mgr.mBannerAdView.getClass().getDeclaredField("paidListener");
        paidListener.setAccessible(true);
        OnPaidEventListener firstPaid = (OnPaidEventListener) paidListener.get(mgr.mBannerAdView);
        SdkCommon.getInstance().adPlugin.destroyBanner();
        idle();
        assertEquals(0, UnityPlayerActivity.mAdBannerLiner.getChildCount());
        assertNull(mgr.mBannerAdView);
        assertEquals(View.GONE, UnityPlayerActivity.mAdBannerFrame.getVisibility());
        // Revenue heard after the banner is gone is still reported for the banner that earned it.
        firstPaid.onPaidEvent(new AdValue("banner-main"));
        // The second post shows that revenue arriving after destroy still reaches the server.
        waitFor(() -> server.events.get(GameServerStandIn.AD_PAID_PATH).size() == 2);

        // This overload takes no callback, yet the final heard list shows the first callback still
        // hearing this load.
        SdkCommon.getInstance().adPlugin.loadAndShowBanner(BannerPosEnum.BOTTOM, 0, 0);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());
        assertSame(mgr.mBannerAdView, UnityPlayerActivity.mAdBannerLiner.getChildAt(0));
        assertEquals(View.VISIBLE, UnityPlayerActivity.mAdBannerFrame.getVisibility());
        // The ad service closes the banner through the listener the manager gave the AdView.
        Field listener = mgr.mBannerAdView.getClass().getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(mgr.mBannerAdView)).onAdClosed();
        assertEquals(View.GONE, UnityPlayerActivity.mAdBannerFrame.getVisibility());
        // The callback given with the first load is kept for the later one.
        assertEquals(Arrays.asList("loaded", "impression", "loaded", "impression", "closed"), heard);
    }

    @Test
    public void failedPrimaryTriesBackupOnceThenStops() {
        launch();
        BannerAdMgr mgr = BannerAdMgr.getInstance();
        // An empty first id fails to load, which forces the manager onto the backup "banner-back".
        mgr.mBannerPosIds = Arrays.asList("", "banner-back");
        SdkCommon.getInstance().adPlugin.loadAndShowBanner(BannerPosEnum.TOP, 0, 0, callback);
        idle();
        assertEquals(Arrays.asList("failed", "loaded", "impression"), heard);
        // The loaded source id proves the banner came from the backup, not from the failed
        // primary.
        assertEquals("banner-back", mgr.mBannerAdView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceId());
        assertSame(mgr.mBannerAdView, UnityPlayerActivity.mAdBannerLiner.getChildAt(0));
        assertEquals(View.VISIBLE, UnityPlayerActivity.mAdBannerFrame.getVisibility());

        heard.clear();
        SdkCommon.getInstance().adPlugin.destroyBanner();
        mgr.mBannerPosIds = Arrays.asList("", "");
        // The index is reset so the second attempt starts again at the primary id.
        mgr.mBannerPosIndex = 0;
        SdkCommon.getInstance().adPlugin.loadAndShowBanner(BannerPosEnum.TOP, 0, 0, callback);
        idle();
        // One failure per id and no third attempt: after both ids fail the index returns to 0 and
        // nothing is shown.
        assertEquals(Arrays.asList("failed", "failed"), heard);
        assertEquals(0, mgr.mBannerPosIndex);
        assertEquals(0, UnityPlayerActivity.mAdBannerLiner.getChildCount());
        assertEquals(View.GONE, UnityPlayerActivity.mAdBannerFrame.getVisibility());
    }
}
