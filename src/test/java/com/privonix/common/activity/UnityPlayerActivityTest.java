/*
 * Checks that the activity forwards lifecycle steps, memory warnings and input to the player,
 * which records each call as a string, and to the ad SDK. It also checks that unsent game events
 * survive a stop and are sent after a restart, with the server set to refuse requests so the
 * events stay queued in GameEvent.gameEventsMap.
 */
package com.privonix.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ironsource.mediationsdk.IronSource;
import com.privonix.common.SdkTestBase;
import com.privonix.common.utils.GameEvent;
import com.privonix.common.utils.SpUtil;
import com.privonix.server.GameServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.List;

public class UnityPlayerActivityTest extends SdkTestBase {

    @Test
    public void lifeCycleAndInputReachThePlayerAndTheSdk() {
        launch();
        List<String> calls = activity.mUnityPlayer.calls;
        // Launch forwards start and resume to the player in that order and hands the resumed
        // activity to IronSource; the list is then cleared so later checks see only their own
        // calls.
        assertEquals(Arrays.asList("start", "resume"), calls.subList(0, 2));
        assertSame(activity, IronSource.lastResumed);
        calls.clear();

        // Levels 10 and 15 are TRIM_MEMORY_RUNNING_LOW and TRIM_MEMORY_RUNNING_CRITICAL; together
        // with onLowMemory, these three calls are expected to give two lowMemory entries.
        activity.onTrimMemory(10);
        activity.onTrimMemory(15);
        activity.onLowMemory();
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.onWindowFocusChanged(false);
        // Each key action, ACTION_MULTIPLE included, is handed to the player and reported as
        // handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.onTouchEvent(motion);
        assertTrue(activity.onGenericMotionEvent(motion));
        assertEquals(Arrays.asList("lowMemory", "lowMemory", "configurationChanged", "windowFocusChanged:false",
                "injectEvent:KeyEvent", "injectEvent:KeyEvent", "injectEvent:KeyEvent",
                "injectEvent:MotionEvent", "injectEvent:MotionEvent"), calls);

        calls.clear();
        // Teardown reaches the player as pause, stop and onDestroy, tells IronSource of the pause
        // and leaves no wake lock held.
        controller.pause().stop().destroy();
        assertSame(activity, IronSource.lastPaused);
        assertEquals(Arrays.asList("pause", "stop", "onDestroy"), calls);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void stopKeepsFailedSendsAndRestartSendsThemAgain() throws Exception {
        launch();
        server.refuse = true;
        GameEvent.logEvent(new JSONObject().put("event", "ad_show"), GameEvent.eEventType.AD_EVENT);
        // With the server refusing, the event stays in the in-memory map; waitFor covers the send
        // that runs on another thread.
        waitFor(() -> GameEvent.gameEventsMap.values().toString().contains("ad_show"));

        controller.pause().stop();
        // Stopping writes the unsent events to SpUtil under "gameEventsMap".
        assertTrue(SpUtil.getInstance().getString("gameEventsMap", "").contains("ad_show"));
        // A send that fails while the game is in the background joins the stored ones.
        GameEvent.logEvent(new JSONObject().put("event", "ad_close"), GameEvent.eEventType.AD_EVENT);
        waitFor(() -> GameEvent.gameEventsMap.values().toString().contains("ad_close"));

        server.refuse = false;
        // Restart sends both the stored event and the one that failed later; after success the
        // stored entry is left as an empty string instead of being removed.
        controller.restart();
        List<String> sent = server.events.get(GameServerStandIn.AD_EVENT_PATH);
        waitFor(() -> sent.toString().contains("ad_show") && sent.toString().contains("ad_close"));
        assertEquals("", SpUtil.getInstance().getString("gameEventsMap", null));
    }
}
