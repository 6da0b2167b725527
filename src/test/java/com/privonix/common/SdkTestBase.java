/*
 * Base for the SDK tests under Robolectric: each test gets a fresh server, an app launched through
 * a real activity lifecycle, and cleanup of the shared statics afterwards. Subclasses use
 * launch(), idle() and waitFor() to step the main looper and to wait on other threads, and
 * received() to read what the game scripts got through UnityPlayer.messages. Tests that reach the
 * server rely on startServer, which JUnit runs before each test.
 */
package com.privonix.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.banner.BannerAdMgr;
import com.privonix.common.interstitial.InterstitialAdMgr;
import com.privonix.common.nativeInter.NativeInterMgr;
import com.privonix.common.nativeInter.NativeInterSmallMgr;
import com.privonix.common.rewardad.RewardedAdMgr;
import com.privonix.common.rewardad.RewardedInterAdMgr;
import com.privonix.common.utils.GameEvent;
import com.privonix.game.TranslationMgr;
import com.privonix.server.GameServerStandIn;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the game-server stand-in on the port GAME_EVENT_URL names, launches the app as Android
 * does and, after each test, drops the SDK's singletons so the next test starts as a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final int SERVER_PORT = 18231;
    /**
     * A new server is started for each test; tests read server.events and set server.refuse.
     */
    protected GameServerStandIn server;
    /**
     * Kept so that tests can drive later lifecycle steps such as pause, stop, destroy or restart
     * after launch.
     */
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void startServer() throws Exception {
        server = GameServerStandIn.start(SERVER_PORT);
        // The SDK's base URL is static, so it is pointed at the local port before any test
        // launches the app.
        TranslationMgr.base_url_release = "http://127.0.0.1:" + SERVER_PORT;
    }

    @After
    public void dropProcessState() throws Exception {
        server.stop();
        for (Class<?> c : new Class<?>[]{SdkCommon.class, BannerAdMgr.class, InterstitialAdMgr.class, NativeInterMgr.class,
                NativeInterSmallMgr.class, RewardedAdMgr.class, RewardedInterAdMgr.class}) {
            // Each listed class keeps its singleton in a static mInstance, and clearing it makes
            // the next getInstance build a new one.
            setStatic(c, "mInstance", null);
        }
        // The controller, the GM flag, the event queues and the recorded messages are static too,
        // and they would otherwise carry into the next test.
        AdPlugin.m_AdController = null;
        Constant.mIsOpenGM = false;
        GameEvent.gameEventsMap.clear();
        GameEvent.gameAdPaidEventMap.clear();
        GameEvent.watchAdPayItem.clear();
        UnityPlayer.messages.clear();
    }

    protected UnityPlayerActivity launch() {
        // setup runs create, start and resume and makes the activity visible; idle then runs
        // whatever those steps posted.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every main looper task that is due now; tasks delayed into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to five seconds for work on other threads, running the main looper meanwhile. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 tries of 20 ms make the five seconds, and the last check after the loop reports a
        // timeout as an assertion failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
    }

    /** What the game's scripts received for that method, oldest first. */
    protected static List<String> received(String method) {
        String prefix = "NativeMethods." + method + "(";
        List<String> found = new ArrayList<>();
        // The list is locked while it is read because messages can be added from other threads.
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                if (message.startsWith(prefix)) {
                    // Keeps only the text between the parentheses, so
                    // "NativeMethods.setNotchInfo({...})" gives "{...}".
                    found.add(message.substring(prefix.length(), message.length() - 1));
                }
            }
        }
        return found;
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
