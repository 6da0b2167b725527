/*
 * Exercises loading and showing rewarded ads through the SDK's ad plugin, where a rewarded video
 * is tried first and a rewarded interstitial is the fallback. The callbacks built by show() append
 * to heard, so the order of reward and close across several shows is checked as one list. Tests
 * clear a manager's loaded ad directly to force the fallback, and they move its private load time
 * stamps back with reflection to get past its timing guards.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privonix.common.impl.AdPluginImpl;
import com.privonix.common.rewardad.RewardedAdBase;
import com.privonix.common.rewardad.RewardedAdMgr;
import com.privonix.common.rewardad.RewardedInterAdMgr;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;
import com.privonix.server.GameServerStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RewardedAdTest extends SdkTestBase {
    /**
     * Shared by every callback a test builds; JUnit creates a new instance for each test method,
     * so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Tags each event with the name, so "a reward" then "a close" shows both the order and which
     * show produced it.
     */
    private IShowRewardVideoAdCallback show(String name) {
        return new IShowRewardVideoAdCallback() {
            public void onRewardVerify() { heard.add(name + " reward"); }
            public void onAdClose() { heard.add(name + " close"); }
        };
    }

    /** Moves a manager's load time stamp (whole seconds) back, as if that time had passed. */
    private static void back(RewardedAdBase mgr, String stamp, long seconds) throws Exception {
        // Reads the field from RewardedAdBase because the stamps are declared there, then
        // subtracts; a stamp of 100 moved back 4 becomes 96.
        Field field = RewardedAdBase.class.getDeclaredField(stamp);
        field.setAccessible(true);
        field.setLong(mgr, field.getLong(mgr) - seconds);
    }

    private static String unitId(RewardedAdMgr mgr) {
        // The loaded ad's source instance id, which tells which unit id the manager loaded.
        return mgr.mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceId();
    }

    @Test
    public void showRewardedVideoThenRewardedInterstitialElseLoad() throws Exception {
        launch();
        AdPluginImpl ads = SdkCommon.getInstance().adPlugin;
        RewardedAdMgr video = RewardedAdMgr.getInstance();
        RewardedInterAdMgr inter = RewardedInterAdMgr.getInstance();
        assertTrue(ads.isRewardedVideoAvailable());
        Object shown = video.mRewardedAd;
        ads.showRewardedVideo(show("a"));
        idle();
        assertEquals(Arrays.asList("a reward", "a close"), heard);
        // After a show the manager holds a new ad object loaded from rewarded-main, and an ad-paid
        // event of type reward_video reaches the server on another thread, hence waitFor.
        assertNotSame(shown, video.mRewardedAd);
        assertEquals("rewarded-main", unitId(video));
        waitFor(() -> server.events.get(GameServerStandIn.AD_PAID_PATH).stream().anyMatch(e -> e.contains("\"adType\":\"reward_video\"")));

        video.mRewardedAd = null;
        shown = inter.mRewardedInterstitialAd;
        // With no video loaded, the rewarded interstitial still counts as available and serves the
        // "b" show, leaving the video slot empty.
        assertTrue(ads.isRewardedVideoAvailable());
        ads.showRewardedVideo(show("b"));
        idle();
        assertEquals(Arrays.asList("a reward", "a close", "b reward", "b close"), heard);
        assertNull(video.mRewardedAd);
        assertNotSame(shown, inter.mRewardedInterstitialAd);

        inter.mRewardedInterstitialAd = null;
        // With both slots empty nothing is available: the "c" show adds no callback, and the call
        // starts a load that fills the video slot again.
        assertFalse(ads.isRewardedVideoAvailable());
        ads.showRewardedVideo(show("c"));
        idle();
        assertEquals(4, heard.size());
        assertEquals("rewarded-main", unitId(video));
    }

    @Test
    public void failedIdsMoveToBackupThenToRewardedInterstitial() throws Exception {
        launch();
        RewardedAdMgr video = RewardedAdMgr.getInstance();
        RewardedInterAdMgr inter = RewardedInterAdMgr.getInstance();
        video.mRewardedAd = null;
        inter.mRewardedInterstitialAd = null;
        // The test expects the first id to fail, so the manager moves to the backup at index 1 and
        // calls the ready callback once.
        video.mRewardedPosIds = Arrays.asList("", "rewarded-back");
        SdkCommon.getInstance().adPlugin.loadRewardedVideo(() -> heard.add("ready"));
        idle();
        assertEquals("rewarded-back", unitId(video));
        assertEquals(Arrays.asList("ready"), heard);

        video.mRewardedAd = null;
        // When both ids fail, the index goes back to 0, the video slot stays empty and a rewarded
        // interstitial is loaded instead, still with a single ready callback.
        video.mRewardedPosIds = Arrays.asList("", "");
        video.mRewardedPosIndex = 0;
        SdkCommon.getInstance().adPlugin.loadRewardedVideo(() -> heard.add("fallback ready"));
        idle();
        assertNull(video.mRewardedAd);
        assertEquals(0, video.mRewardedPosIndex);
        assertNotNull(inter.mRewardedInterstitialAd);
        assertEquals(Arrays.asList("ready", "fallback ready"), heard);
    }

    @Test
    public void loadsWithinFourSecondsOrWhileOneIsInFlightAreRefused() throws Exception {
        launch();
        RewardedAdMgr video = RewardedAdMgr.getInstance();
        RewardedInterAdMgr.getInstance().mRewardedInterstitialAd = null;
        video.mRewardedAd = null;
        // The first load starts, and a second one made while it is in flight is refused.
        assertTrue(video.loadRewardedVideo(() -> heard.add("a")));
        assertFalse(video.loadRewardedVideo(() -> heard.add("b")));
        back(video, "m_CurrLoadRewardTime", 4);
        // Four seconds later the first load still counts as in flight, so this one is refused too
        // and a toast is shown.
        assertFalse(video.loadRewardedVideo(() -> heard.add("c")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Loading rewardedVideo advertisement"));
        back(video, "m_CurrLoadRewardTime", 4);
        // Now 8 seconds have passed since the last attempt and the in-flight load is older than
        // the load timeout plus one second, so a new load is accepted; only its callback appears,
        // and it appears twice.
        back(video, "mCurrentLoadRewardedAdTime", AdPlugin.getInstance().getLoadAdTimeout() + 1);
        assertTrue(video.loadRewardedVideo(() -> heard.add("d")));
        idle();
        assertNotNull(video.mRewardedAd);
        assertEquals(Arrays.asList("d", "d"), heard);
    }

    @Test
    public void withoutAnAdPluginTheRewardIsGrantedAtOnce() {
        // A plugin class name that cannot be found gives an AdPluginImpl that reports an ad as
        // available and calls each callback at once, without any looper idling.
        AdPluginImpl none = new AdPluginImpl("com.privonix.common.NoSuchPlugin");
        assertTrue(none.isRewardedVideoAvailable());
        none.loadRewardedVideo(() -> heard.add("ready"));
        none.showRewardedVideo(show("a"));
        assertEquals(Arrays.asList("ready", "a reward", "a close"), heard);
    }
}
