/*
 * Tests the interstitial path of the ad plugin. showInterstitial prefers the full-screen ad, then
 * the native one shown in the interstitial container, and with neither it only starts a load of
 * the full one. loadInterstitial fills the full ad first, then the native one, and answers at once
 * when both are ready. Failed ids pass to the backup and then reach the caller. A load in flight
 * blocks new loads until it is older than the load timeout.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.impl.AdPluginImpl;
import com.privonix.common.interstitial.InterstitialAdMgr;
import com.privonix.common.nativeInter.NativeInterMgr;
import com.privonix.common.sdkinterface.ILoadInterstitialCallback;
import com.privonix.server.GameServerStandIn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterstitialAdTest extends SdkTestBase {
    private final List<String> heard = new ArrayList<>();

    /**
     * Records the caller's name with either "ready" or the error text, so the tests can see which
     * caller heard what.
     */
    private ILoadInterstitialCallback callback(String name) {
        return new ILoadInterstitialCallback() {
            public void onAdReady() { heard.add(name + " ready"); }
            public void onInterstitialAdFailed(String error) { heard.add(name + " " + error); }
        };
    }

    private static boolean reported(List<String> events, String event, int contentId) {
        // The trailing comma makes the contentId match exact: contentId 3 matches
        // "\"contentId\":3," but not "\"contentId\":31,".
        return events.stream().anyMatch(e -> e.contains("\"eventName\":\"" + event + "\"") && e.contains("\"contentId\":" + contentId + ","));
    }

    @Test
    public void loadFullThenNativeShowInPreferenceAndPreloadAfterDismissal() throws Exception {
        launch();
        AdPluginImpl ads = SdkCommon.getInstance().adPlugin;
        InterstitialAdMgr inter = InterstitialAdMgr.getInstance();
        NativeInterMgr nativeInter = NativeInterMgr.getInstance();
        assertTrue(ads.isInterstitialAvailable());

        // Full interstitial first: shown, then dropped and loaded again.
        InterstitialAd shown = inter.mInterstitialAd;
        ads.showInterstitial();
        idle();
        assertNotNull(inter.mInterstitialAd);
        // A different ad object shows that the shown ad was dropped on dismissal and a new one
        // loaded.
        assertNotSame(shown, inter.mInterstitialAd);
        assertEquals(0, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());
        // The show is reported with contentId 4 as an ad_show_inter event.
        waitFor(() -> reported(server.events.get(GameServerStandIn.AD_EVENT_PATH), "ad_show_inter", 4));
        waitFor(() -> server.events.get(GameServerStandIn.AD_PAID_PATH).stream().anyMatch(e -> e.contains("\"adType\":\"inter\"")));

        // Without a full one the native one shows in the interstitial container.
        inter.mInterstitialAd = null;
        assertTrue(ads.isInterstitialAvailable());
        ads.showInterstitial();
        // No idle() is needed: the native ad is placed in the container during showInterstitial
        // itself.
        assertEquals(1, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());
        assertTrue(nativeInter.isShowIng);
        nativeInter.closeAd();
        idle();

        // Neither: only a load of the full one starts; loadInterstitial then fills the full one,
        // then the native one, then answers at once.
        inter.mInterstitialAd = null;
        nativeInter.destroy();
        // With the full ad cleared and the native one destroyed, nothing is available and the show
        // falls back to a load.
        assertFalse(ads.isInterstitialAvailable());
        ads.showInterstitial();
        idle();
        assertNotNull(inter.mInterstitialAd);
        assertEquals(0, UnityPlayerActivity.mContainerInterstitialAdView.getChildCount());
        inter.mInterstitialAd = null;
        // Call a loads the full ad, b then loads the native one, and c finds both ready and is
        // answered without idling.
        ads.loadInterstitial(callback("a"));
        idle();
        assertNotNull(inter.mInterstitialAd);
        assertFalse(nativeInter.isNativeInterAvailable());
        ads.loadInterstitial(callback("b"));
        idle();
        assertTrue(nativeInter.isNativeInterAvailable());
        ads.loadInterstitial(callback("c"));
        assertEquals(Arrays.asList("a ready", "b ready", "c ready"), heard);
    }

    @Test
    public void bothIdsFailingReachTheCallerAndALoadInFlightBlocksUntilTimeOut() throws Exception {
        launch();
        InterstitialAdMgr inter = InterstitialAdMgr.getInstance();
        inter.mInterstitialAd = null;
        inter.mInterstitialPosIds = Arrays.asList("", "");
        SdkCommon.getInstance().adPlugin.loadInterstitial(callback("a"));
        idle();
        // Both empty ids fail, and only the last error reaches the caller, in the
        // "errorCode:…,errorMsg:…" form.
        assertEquals(Arrays.asList("a errorCode:1,errorMsg:invalid request: empty ad unit id"), heard);
        assertEquals(0, inter.interstitialPosIndex);
        assertNull(inter.mInterstitialAd);
        // After the failure the index is back at 0 and the in-flight flag is cleared, so a later
        // load can start.
        assertFalse(inter.isLoadInterstitialAdIng);

        heard.clear();
        inter.mInterstitialPosIds = Arrays.asList("interstitial-main", "interstitial-back");
        inter.loadInterstitialAd(callback("b"));
        // c is made while b's load is still in flight, so only b hears ready.
        inter.loadInterstitialAd(callback("c"));
        idle();
        assertEquals(Arrays.asList("b ready"), heard);

        heard.clear();
        inter.mInterstitialAd = null;
        inter.loadInterstitialAd(callback("d"));
        // Moving the start time back by timeout + 1 makes d's load look expired, so e may start a
        // new load; d never hears ready.
        inter.currentInterstitialAdTime -= AdPlugin.getInstance().getLoadAdTimeout() + 1;
        inter.loadInterstitialAd(callback("e"));
        idle();
        assertFalse(heard.contains("d ready"));
        assertTrue(heard.contains("e ready"));
        // Loads are reported as ad_load_inter with contentId 3 and with contentId 2; both must be
        // present.
        waitFor(() -> reported(server.events.get(GameServerStandIn.AD_EVENT_PATH), "ad_load_inter", 3));
        assertTrue(reported(server.events.get(GameServerStandIn.AD_EVENT_PATH), "ad_load_inter", 2));
    }
}
