/*
 * Tests what a launch leaves behind: the Unity player placed in the game frame, the activity
 * registered, the splash finished, every ad manager preloaded, and the advertising id stored in
 * SpUtil and sent as a default Firebase Analytics parameter. A cached id is sent without waiting
 * for a fetch. Once init has stored privacyPass, a later application start sets up the ad
 * controller by itself.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.privonix.common.interstitial.InterstitialAdMgr;
import com.privonix.common.nativeInter.NativeInterMgr;
import com.privonix.common.nativeInter.NativeInterSmallMgr;
import com.privonix.common.rewardad.RewardedAdMgr;
import com.privonix.common.rewardad.RewardedInterAdMgr;
import com.privonix.common.sdkenum.ChannelEnum;
import com.privonix.common.utils.SpUtil;
import com.privonix.commonlibrary.R;
import com.privonix.game.GameApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends SdkTestBase {

    @Test
    public void launchShowsGameFinishesSplashAndStartsPreloads() throws Exception {
        launch();

        // Identity, not equality: the player view must sit directly inside game_frame.
        assertTrue(activity.mUnityPlayer.getParent() == activity.findViewById(R.id.game_frame));
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, ActivityLifeCycle.gActivity);
        // GOOGLE: the splash float is gone once the splash finished, and the feedback icon shows.
        assertNull(activity.findViewById(R.id.float_splash_bg));
        assertNotNull(activity.findViewById(R.id.feedback_img));
        assertNotNull(RewardedAdMgr.getInstance().mRewardedAd);
        assertNotNull(RewardedInterAdMgr.getInstance().mRewardedInterstitialAd);
        assertNotNull(InterstitialAdMgr.getInstance().mInterstitialAd);
        assertTrue(NativeInterMgr.getInstance().isNativeInterAvailable());
        assertTrue(NativeInterSmallMgr.getInstance().isNativeInterAvailable());

        // The id is fetched in the background, so both the stored value and the Firebase
        // parameters are polled for.
        waitFor(() -> !SpUtil.getInstance().getString("GAID", "").isEmpty());
        String gaid = SpUtil.getInstance().getString("GAID", "");
        waitFor(() -> FirebaseAnalytics.getInstance(activity).getDefaultEventParameters() != null);
        assertEquals(gaid, FirebaseAnalytics.getInstance(activity).getDefaultEventParameters().getString("GAID"));
    }

    @Test
    public void cachedAdvertisingIdIsSentWithoutFetching() {
        RuntimeEnvironment.getApplication();
        // The id is stored before launch, so launch finds it already cached.
        SpUtil.getInstance().putString("GAID", "cached-id");
        launch();

        // Read without waiting: with a cached id the parameters are set during launch itself.
        Bundle sent = FirebaseAnalytics.getInstance(activity).getDefaultEventParameters();
        assertEquals("cached-id", sent.getString("GAID"));
        assertEquals("cached-id", SpUtil.getInstance().getString("GAID", ""));
    }

    @Test
    public void privacyPassedAtInitStartsTheSdksFromTheNextApplicationStart() {
        GameApplication application = (GameApplication) RuntimeEnvironment.getApplication();
        // Without privacyPass the application start leaves the SDKs to the activity.
        assertNull(AdPlugin.m_AdController);
        launch();
        assertNotNull(AdPlugin.m_AdController);
        assertEquals(ChannelEnum.GOOGLE, SdkCommon.getInstance().mChannelPlugin.getCurrentChannel());

        // init stores privacyPass = true, which the next application start reads.
        SdkCommon.getInstance().mChannelPlugin.init("app-key");
        assertTrue(SpUtil.getInstance().getBoolean("privacyPass", false));
        // Clearing the controller lets the assertion below show that onCreate alone created it
        // again.
        AdPlugin.m_AdController = null;
        application.onCreate();
        assertNotNull(AdPlugin.m_AdController);
        // A controller created at application start has isTiShen false.
        assertFalse(AdPlugin.m_AdController.isTiShen);
    }
}
