/*
 * Covers AppUtils helpers: meta-data and app facts, dp and px conversion, asset reads, the country
 * lookup, Bundle to JSON conversion and saving a screenshot. The first test needs no launched
 * activity and works on the application, while the second launches one to get a window for the
 * screenshot.
 */
package com.privonix.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;

import com.privonix.common.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class AppUtilsTest extends SdkTestBase {

    @Test
    @Config(qualifiers = "hdpi")
    public void appFactsUnitsAssetsCountryAndBundles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Privonix", AppUtils.getMetaStringByKey(app, "COPYRIGHT_OWNER"));
        // A missing meta-data key gives an empty string, not null.
        assertEquals("", AppUtils.getMetaStringByKey(app, "NO_SUCH_KEY"));
        assertEquals("Game", AppUtils.getAppName(app));
        assertEquals("1.0.0", AppUtils.getVersionName());
        // Density 1.5: both conversions round to the nearest whole number.
        assertEquals(5, AppUtils.dip2px(app, 3));
        assertEquals(3, AppUtils.px2dip(app, 4));

        assertEquals("hello assets", AppUtils.readAssetsTxt(app, "note"));
        // A missing asset gives "" from the text reader but null from the byte reader.
        assertEquals("", AppUtils.readAssetsTxt(app, "missing"));
        assertArrayEquals("hello assets".getBytes(StandardCharsets.UTF_8), AppUtils.readFileFromAssets(app, "note.txt"));
        assertNull(AppUtils.readFileFromAssets(app, "missing.txt"));

        // With no SIM country set the answer is "unknown"; once the telephony shadow holds "fr",
        // that value is returned.
        assertEquals("unknown", AppUtils.getUserCountry(app));
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        assertEquals("fr", AppUtils.getUserCountry(app));

        Bundle bundle = new Bundle();
        bundle.putString("name", "hero");
        bundle.putInt("level", 3);
        // org.json refuses NaN as a number, and the conversion is expected to drop that key while
        // keeping the others.
        bundle.putDouble("bad", Double.NaN);
        JSONObject json = AppUtils.convertBundleToJson(bundle);
        assertEquals("hero", json.getString("name"));
        assertEquals(3, json.getInt("level"));
        assertFalse(json.has("bad"));
    }

    @Test
    public void screenshotIsSaved() {
        launch();
        SurfaceView surface = new SurfaceView(activity);
        // The view must be laid out to have a size, and the saved PNG keeps its 60 by 40 pixels.
        surface.layout(0, 0, 60, 40);
        AppUtils.takeScreenshot(activity, surface);
        idle();
        File saved = new File(activity.getExternalFilesDir(null), "screenshots/screenshot.png");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Decoding bounds only reads the size without loading the pixels.
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(60, size.outWidth);
        assertEquals(40, size.outHeight);
    }
}
