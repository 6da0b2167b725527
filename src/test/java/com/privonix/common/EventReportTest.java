/*
 * Tests how game and ad events reach GameServerStandIn. eventType 0, 1 and 2 go to AD_EVENT_PATH,
 * AD_PAID_PATH and WATCH_AD_PATH, and other types are not posted. Events the server refuses or
 * cannot receive stay in the GameEvent maps. On stop the maps are written to SpUtil and emptied,
 * and the next launch sends them. The ad-event map is capped at 200 entries.
 */
package com.privonix.common;

import static com.privonix.server.GameServerStandIn.AD_EVENT_PATH;
import static com.privonix.server.GameServerStandIn.AD_PAID_PATH;
import static com.privonix.server.GameServerStandIn.WATCH_AD_PATH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privonix.common.utils.GameEvent;
import com.privonix.common.utils.SpUtil;
import com.privonix.server.GameServerStandIn;

import org.json.JSONObject;
import org.junit.Test;

public class EventReportTest extends SdkTestBase {

    /**
     * Builds the JSON shape onEvent reads; the tag is a unique marker for finding the post later.
     */
    private void gameEvent(int type, String tag) throws Exception {
        SdkCommon.getInstance().mChannelPlugin.onEvent(
                new JSONObject("{\"event_json\":{\"eventType\":" + type + ",\"tag\":\"" + tag + "\"}}"));
    }

    /**
     * Plain substring match over every body posted to one path.
     */
    private boolean posted(String path, String text) {
        return server.events.get(path).stream().anyMatch(s -> s.contains(text));
    }

    @Test
    public void adLoadAndPaidEventsArePostedWithGameNameAndVersion() throws Exception {
        launch();
        waitFor(() -> posted(AD_EVENT_PATH, "ad_load_inter"));
        // The first ad-event post must carry the game name and version taken from the app.
        JSONObject report = new JSONObject(server.events.get(AD_EVENT_PATH).get(0));
        assertEquals("game", report.getString("gameName"));
        assertEquals("1.0.0", report.getString("versionName"));

        SdkCommon.getInstance().adPlugin.showInterstitial();
        idle();
        waitFor(() -> !server.events.get(AD_PAID_PATH).isEmpty());
        JSONObject paid = new JSONObject(server.events.get(AD_PAID_PATH).get(0));
        assertEquals("inter", paid.getString("adType"));
        assertEquals("game", paid.getString("gameName"));
    }

    @Test
    public void gameEventsGoToTheirPathAndCancelStopsAdReports() throws Exception {
        launch();
        // With isCancelEvent set, the interstitial show below must post no ad_show_inter report.
        AdPlugin.m_AdController.isCancelEvent = true;
        SdkCommon.getInstance().adPlugin.showInterstitial();
        idle();
        // Type 3 is outside 0–2, so its tag must appear under no path; this is checked at the end.
        gameEvent(3, "out-of-range");
        gameEvent(1, "paid-tag");
        gameEvent(2, "watch-tag");
        gameEvent(0, "ad-tag");
        waitFor(() -> posted(AD_EVENT_PATH, "ad-tag") && posted(AD_PAID_PATH, "paid-tag") && posted(WATCH_AD_PATH, "watch-tag"));
        JSONObject event = new JSONObject(server.events.get(WATCH_AD_PATH).get(0));
        assertEquals("game", event.getString("gameName"));
        assertEquals("1.0.0", event.getString("versionName"));
        assertFalse(posted(AD_EVENT_PATH, "ad_show_inter"));
        for (String path : server.events.keySet()) {
            assertFalse(posted(path, "out-of-range"));
        }
    }

    @Test
    public void refusedEventsAreKeptStoredOnStopAndSentAtNextLaunch() throws Exception {
        launch();
        // While refuse is set, posts fail and the events stay in the in-memory maps.
        server.refuse = true;
        gameEvent(1, "paid-tag");
        gameEvent(2, "watch-tag");
        waitFor(() -> GameEvent.gameAdPaidEventMap.size() == 1 && GameEvent.watchAdPayItem.size() == 1);

        controller.pause().stop();
        // Stopping the activity moves both maps into SpUtil strings and empties the maps.
        assertTrue(GameEvent.gameAdPaidEventMap.isEmpty() && GameEvent.watchAdPayItem.isEmpty());
        assertTrue(SpUtil.getInstance().getString("gameAdPaidEventMap", "").contains("paid-tag"));
        assertTrue(SpUtil.getInstance().getString("watchAdPayItem", "").contains("watch-tag"));

        server.refuse = false;
        controller.destroy();
        launch();
        // The default "x" tells an emptied key ("") apart from a missing one: the next launch read
        // the stored events and cleared them.
        assertEquals("", SpUtil.getInstance().getString("gameAdPaidEventMap", "x"));
        assertEquals("", SpUtil.getInstance().getString("watchAdPayItem", "x"));
        waitFor(() -> posted(AD_PAID_PATH, "paid-tag") && posted(WATCH_AD_PATH, "watch-tag"));
    }

    @Test
    public void unreachableServerKeepsEventsAndAdEventsStopAt200() throws Exception {
        launch();
        gameEvent(0, "ready");
        waitFor(() -> posted(AD_EVENT_PATH, "ready"));
        server.stop();
        // 199 seeds plus "kept-tag" fill the map to exactly 200, so "dropped-tag" arrives over the
        // cap.
        for (int i = 0; i < 199; i++) {
            GameEvent.gameEventsMap.put("seed" + i, "{}");
        }
        gameEvent(0, "kept-tag");
        waitFor(() -> GameEvent.gameEventsMap.size() == 200);
        gameEvent(0, "dropped-tag");
        gameEvent(1, "paid-tag");
        // Waiting for the paid event, sent after "dropped-tag", gives the earlier event time to be
        // handled before the size is checked.
        waitFor(() -> GameEvent.gameAdPaidEventMap.size() == 1);
        assertEquals(200, GameEvent.gameEventsMap.size());
        assertTrue(GameEvent.gameEventsMap.values().stream().anyMatch(s -> s.contains("kept-tag")));
        assertFalse(GameEvent.gameEventsMap.values().stream().anyMatch(s -> s.contains("dropped-tag")));
        // The server was stopped above, so a new one is started on the shared port.
        server = GameServerStandIn.start(SERVER_PORT);
    }
}
