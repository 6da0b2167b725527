/*
 * Publishes Remote Config values, launches the SDK and checks how the ad controller, its stored
 * copy in SpUtil and the messages sent to the game's scripts follow them. Values reach the SDK
 * only after fetchAndActivate completes on the main looper, which is why the tests idle after
 * publishing. unpublish() runs after each test so that published keys never leak into the next
 * one.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.privonix.common.utils.SpUtil;

import org.junit.After;
import org.junit.Test;

public class RemoteConfigTest extends SdkTestBase {
    /**
     * Every key a test may publish; unpublish clears each one.
     */
    private static final String[] KEYS = {"ad_controller", "C_RemoteConfig", "WatchAdPay", "SkuDetails"};

    @After
    public void unpublish() {
        for (String key : KEYS) {
            // Publishing null removes the value; the fetch and idle that follow make the removal
            // active before the next test.
            FirebaseRemoteConfig.publish(key, null);
        }
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        idle();
    }

    @Test
    public void publishedConfigReplacesDefaultIsStoredAndReachesTheGame() {
        String json = "{\"loadAdTimeout\":7,\"tiShenVersion\":\"1.0.0\"}";
        // Published before launch, so the first fetch at startup already sees it.
        FirebaseRemoteConfig.publish("ad_controller", json);
        FirebaseRemoteConfig.publish("C_RemoteConfig", "{\"c\":1}");
        FirebaseRemoteConfig.publish("WatchAdPay", "{\"w\":2}");
        launch();

        assertEquals(7, AdPlugin.m_AdController.loadAdTimeout);
        // tiShenVersion 1.0.0 equals the version name that AppUtilsTest reads, and the test
        // expects that match to set isTiShen.
        assertTrue(AdPlugin.m_AdController.isTiShen);
        assertEquals(json, SpUtil.getInstance().getString("ad_controller", ""));
        assertTrue(received("updateCRemoteConfig").contains("{\"c\":1}"));
        assertTrue(received("updateRemoteConfigWatchAdPay").contains("{\"w\":2}"));

        // The next init reads the stored controller, even with nothing published.
        unpublish();
        // With the keys removed, init has only the copy stored under "ad_controller" to read, so
        // the timeout stays 7.
        AdPlugin.init();
        assertEquals(7, AdPlugin.m_AdController.loadAdTimeout);
    }

    @Test
    public void realtimeUpdateIsAppliedAfterActivate() {
        launch();
        // 15 is the controller's timeout when nothing is published.
        assertEquals(15, AdPlugin.m_AdController.loadAdTimeout);
        FirebaseRemoteConfig.publish("ad_controller", "{\"loadAdTimeout\":9,\"tiShenVersion\":\"0.9\"}");
        FirebaseRemoteConfig.publish("C_RemoteConfig", "{\"c\":3}");
        // Runs only the first queued task, the update notice, and leaves the completion of
        // activate queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The update was heard, but activate has not completed yet.
        assertEquals(15, AdPlugin.m_AdController.loadAdTimeout);
        idle();
        assertEquals(9, AdPlugin.m_AdController.loadAdTimeout);
        assertFalse(AdPlugin.m_AdController.isTiShen);
        assertTrue(received("updateCRemoteConfig").contains("{\"c\":3}"));

        // A value of the wrong type keeps the applied controller and is not stored.
        FirebaseRemoteConfig.publish("ad_controller", "{\"loadAdTimeout\":\"soon\"}");
        idle();
        assertEquals(9, AdPlugin.m_AdController.loadAdTimeout);
        // init reads the stored copy, which still holds the last valid controller with 9.
        AdPlugin.init();
        assertEquals(9, AdPlugin.m_AdController.loadAdTimeout);
    }

    @Test
    public void getRemoteConfigAndSkuDetails() {
        launch();
        // A key with no value comes back as "{}", while the SKU details getter returns null both
        // when the value is missing and when it is not JSON.
        assertEquals("{}", SdkCommon.getInstance().mChannelPlugin.getRemoteConfig("missing_key"));
        assertNull(AdController.getRemoteConfigSkuDetails());
        FirebaseRemoteConfig.publish("SkuDetails", "{\"sku\":\"gold\"}");
        idle();
        assertEquals("{\"sku\":\"gold\"}", SdkCommon.getInstance().mChannelPlugin.getRemoteConfig("SkuDetails"));
        assertEquals("gold", AdController.getRemoteConfigSkuDetails().optString("sku"));
        FirebaseRemoteConfig.publish("SkuDetails", "not json");
        idle();
        assertNull(AdController.getRemoteConfigSkuDetails());
    }
}
