/*
 * Drives the "more ad" entry point with controller entries keyed by source, and checks which
 * native interstitial views appear, where they sit and when they close. controller() stores the
 * per-source JSON, moreAd() calls handleMoreAd and drains the main looper, and nextSecond() clears
 * the once-per-second guard between calls. Placement is read back from the layout params of the
 * single child each container holds. The class runs at xxhdpi, so every dp value in the JSON
 * arrives tripled in pixels.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.nativeInter.NativeInterMgr;
import com.privonix.common.nativeInter.NativeInterSmallMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** xxhdpi: 1 dp is 3 px. */
@Config(qualifiers = "xxhdpi")
public class MoreAdTest extends SdkTestBase {

    /**
     * Each value is a JSON string, not a nested object, keyed by the source name that moreAd
     * passes; "never" has random 0 and "home" only asks to close the native ads.
     */
    private void controller() throws Exception {
        JSONObject json = AdPlugin.m_AdController.jsonObject;
        json.put("win", "{\"ad_type\":\"native_inter\",\"random\":10,\"marginLeft\":1,\"marginTop\":2,\"marginRight\":3,\"marginBottom\":4,\"adViewHeight\":100}");
        json.put("level", "{\"ad_type\":\"native_small\",\"random\":10,\"marginTop\":5,\"adViewHeight\":60}");
        json.put("never", "{\"ad_type\":\"native_inter\",\"random\":0}");
        json.put("home", "{\"closeNativeAd\":true}");
    }

    /**
     * Runs on the SDK's adPlugin, then idles the main looper so that views the call posts are
     * attached before the test inspects the containers.
     */
    private static void moreAd(String source) throws Exception {
        SdkCommon.getInstance().adPlugin.handleMoreAd(new JSONObject().put("source", source));
        idle();
    }

    /** As if a second had passed since the last handleMoreAd. */
    private static void nextSecond() throws Exception {
        // Writes 0 into the private time of the last call through reflection, so the next moreAd
        // is not taken as falling in the same second.
        Field last = AdPlugin.class.getDeclaredField("m_CurrCallHandleMoreAdTime");
        last.setAccessible(true);
        last.setLong(AdPlugin.getInstance(), 0);
    }

    private static FrameLayout.LayoutParams shown(ViewGroup container) {
        // Fails unless exactly one ad view is attached, then returns that view's params for
        // assertPlaced.
        assertEquals(1, container.getChildCount());
        return (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
    }

    private static void assertPlaced(FrameLayout.LayoutParams lp, int left, int top, int right, int bottom, int height) {
        assertEquals(left, lp.leftMargin);
        assertEquals(top, lp.topMargin);
        assertEquals(right, lp.rightMargin);
        assertEquals(bottom, lp.bottomMargin);
        assertEquals(height, lp.height);
    }

    @Test
    public void sourcesShowNativeInterAndSmallThenCloseThem() throws Exception {
        launch();
        controller();
        while (System.currentTimeMillis() % 1000 > 600) Thread.sleep(5); // two calls in one wall-clock second
        // The loop above waits until at most 600 ms of the wall-clock second have passed, which
        // leaves room for this call and the next to land in the same second.
        moreAd("win");
        assertTrue(NativeInterMgr.getInstance().isShowIng);
        // Margins of 1, 2, 3 and 4 dp and a height of 100 dp come back as 3, 6, 9, 12 and 300 px.
        assertPlaced(shown(UnityPlayerActivity.mContainerInterstitialAdView), 3, 6, 9, 12, 300);
        // Within the same second a second call does nothing.
        moreAd("level");
        assertEquals(0, UnityPlayerActivity.mContainerInterstitialSmallAdView.getChildCount());

        nextSecond();
        moreAd("level");
        assertTrue(NativeInterSmallMgr.getInstance().isShowIng);
        // marginTop 5 dp and adViewHeight 60 dp become 15 and 180 px, unset margins stay 0, and
        // the inter view from "win" is still attached.
        assertPlaced(shown(UnityPlayerActivity.mContainerInterstitialSmallAdView), 0, 15, 0, 0, 180);
        assertEquals(1, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());

        nextSecond();
        // "home" closes both kinds at once and empties both containers.
        moreAd("home");
        assertFalse(NativeInterMgr.getInstance().isShowIng);
        assertFalse(NativeInterSmallMgr.getInstance().isShowIng);
        assertEquals(0, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());
        assertEquals(0, UnityPlayerActivity.mContainerInterstitialSmallAdView.getChildCount());
        // Closing loads the next ones.
        assertTrue(NativeInterMgr.getInstance().isNativeInterAvailable());
        assertTrue(NativeInterSmallMgr.getInstance().isNativeInterAvailable());
    }

    @Test
    public void unknownSourceTiShenAndRandomZeroShowNothing() throws Exception {
        launch();
        controller();
        // An unknown source, a source tried while isTiShen is set and a source with random 0 must
        // each leave the container empty.
        moreAd("unknown");
        AdPlugin.m_AdController.isTiShen = true;
        moreAd("win");
        assertEquals(0, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());
        AdPlugin.m_AdController.isTiShen = false;
        moreAd("never");
        assertEquals(0, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());
        assertFalse(NativeInterMgr.getInstance().isShowIng);
        // Without this reset the final "win" could fall in the same second as the earlier calls
        // and be ignored; with it, one view shows.
        nextSecond();
        moreAd("win");
        assertEquals(1, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());
    }

    @Test
    public void interstitialContainerIsPlacedInDpAndGoogleUsesNoNativeAd() throws Exception {
        launch();
        // At density 3, width 200, height 100 and margins of 1 to 4 dp become 600, 300 and 3, 6,
        // 9, 12 px, and pos "bottom" becomes Gravity.BOTTOM.
        UnityPlayerActivity.setInterstitialAdViewPos(new JSONObject("{\"pos\":\"bottom\",\"width\":200,\"height\":100,\"left\":1,\"top\":2,\"right\":3,\"bottom\":4}"));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) UnityPlayerActivity.mContainerInterstitialAdView.getLayoutParams();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(600, lp.width);
        assertPlaced(lp, 3, 6, 9, 12, 300);

        // A JSON holding only pos resets width and height to WRAP_CONTENT and every margin to 0,
        // so no earlier value carries over.
        UnityPlayerActivity.setInterstitialAdViewPos(new JSONObject("{\"pos\":\"top\"}"));
        lp = (FrameLayout.LayoutParams) UnityPlayerActivity.mContainerInterstitialAdView.getLayoutParams();
        assertEquals(Gravity.TOP, lp.gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
        assertPlaced(lp, 0, 0, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT);

        // For the Google channel this build runs as, the activity reports that it does not use
        // native ads.
        assertFalse(UnityPlayerActivity.isUseNativeAd());
    }
}
