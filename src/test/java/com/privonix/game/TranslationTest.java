/*
 * Drives the translation check through the test server: each case URL-encodes a JSON record,
 * passes it to TranslationMgr, then polls what arrived under setTranslation. A first sighting of a
 * text is expected to upload it with its type, a repeat to get back the stored translation, and
 * malformed or placeholder input to send nothing.
 */
package com.privonix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privonix.common.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

public class TranslationTest extends SdkTestBase {

    /**
     * The checker is given URL-encoded text, so the JSON, Chinese characters included, is encoded
     * as UTF-8.
     */
    private static void check(String json) throws Exception {
        TranslationMgr.checkBeforeTranslation(URLEncoder.encode(json, "UTF-8"));
    }

    @Test
    public void unknownTextIsUploadedAndKnownTextGetsItsTranslation() throws Exception {
        RuntimeEnvironment.getApplication();
        check("{\"beforeTranslation\":\"开始 游戏\",\"afterTranslation\":\"Start game\",\"type_data\":\"ui\",\"fontSize\":12}");
        waitFor(() -> !received("setTranslation").isEmpty());
        assertEquals("ui", server.translations.get("开始 游戏").get("type_data"));
        JSONObject data = new JSONObject(received("setTranslation").get(0));
        assertEquals("开始 游戏", data.getString("before_translation"));
        assertEquals("Start game", data.getString("after_translation"));

        // Only the source text this time; the second setTranslation entry must be the bare
        // translation.
        check("{\"beforeTranslation\":\"开始 游戏\"}");
        waitFor(() -> received("setTranslation").size() == 2);
        assertEquals("Start game", received("setTranslation").get(1));
    }

    @Test
    public void badJsonAndThePlaceholderTextUploadNothing() throws Exception {
        RuntimeEnvironment.getApplication();
        check("{\"beforeTranslation\":");
        check("{\"beforeTranslation\":\"beforeTranslation\",\"type_data\":\"ui\"}");
        check("{\"beforeTranslation\":\"x\",\"type_data\":\"ui\"}");
        // Waiting for exactly one upload shows that the first two calls sent nothing.
        waitFor(() -> received("setTranslation").size() == 1);
        assertEquals(1, server.translations.size());
        assertTrue(received("setTranslation").get(0).contains("\"before_translation\":\"x\""));
    }
}
