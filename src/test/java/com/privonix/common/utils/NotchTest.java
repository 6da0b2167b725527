/*
 * Checks how notch detection picks a rule for each device brand and what it reports: to callbacks,
 * to the game through setNotchInfo, and through the window's cutout mode. Brand, manufacturer, SDK
 * level, system features, secure settings and system properties are set through Robolectric
 * shadows or SDK helpers before the calls. Answers arrive through listeners, so some checks idle
 * the main looper first to run posted work.
 */
package com.privonix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.privonix.common.SdkTestBase;
import com.privonix.common.utils.notch.GDAndroidPNotch;
import com.privonix.common.utils.notch.GDHuaweiNotch;
import com.privonix.common.utils.notch.GDOppoNotch;
import com.privonix.common.utils.notch.GDVivoNotch;
import com.privonix.common.utils.notch.GDXiaomiNotch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class NotchTest extends SdkTestBase {

    @Test
    public void brandsPickTheirRules() {
        // Each row is a brand, a manufacturer and the rule class the factory must return; two
        // brands share GDHuaweiNotch, two share GDVivoNotch, and the last row gets the platform
        // rule class.
        Object[][] cases = {{"Redmi", "Xiaomi", GDXiaomiNotch.class}, {"HUAWEI", "HUAWEI", GDHuaweiNotch.class},
                {"HONOR", "HONOR", GDHuaweiNotch.class}, {"OPPO", "OPPO", GDOppoNotch.class}, {"vivo", "vivo", GDVivoNotch.class},
                {"BBK", "BBK", GDVivoNotch.class}, {"google", "Google", GDAndroidPNotch.class}};
        for (Object[] c : cases) {
            ShadowBuild.setBrand((String) c[0]);
            ShadowBuild.setManufacturer((String) c[1]);
            assertEquals(c[2], GDNotchFactory.getInstance().getBrandNotch().getClass());
        }
    }

    @Test
    public void oppoNotchReachesTheGameAsShareOfScreenHeight() throws Exception {
        ShadowBuild.setBrand("OPPO");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        launch();
        List<String> sent = received("setNotchInfo");
        assertEquals(1, sent.size());
        JSONObject info = new JSONObject(sent.get(0));
        assertTrue(info.getBoolean("isNotch"));
        assertTrue(info.getBoolean("isVertical"));
        // The height is a share of the screen height, not pixels, and is compared within 1e-6.
        assertEquals(80 / AppUtils.getScreenHeight(activity), info.getDouble("height"), 1e-6);

        // Full screen must let content run into the cutout, which shows as the short-edges mode
        // once the posted work has run.
        NotchPhoneUtils.setFullScreen(activity);
        idle();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void platformRulesAnswerWithoutWindowInsetsAndBelowP() {
        launch();
        List<Object> heard = new ArrayList<>();
        // The window is gone before the posted check runs, so there are no insets to read.
        NotchPhoneUtils.IsHideDisplayArea(activity, heard::add);
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        idle();
        assertEquals(List.of(true), heard);

        heard.clear();
        // Below P (O_MR1) both checks answer false at once, without idle; SDK_INT is set back to
        // VANILLA_ICE_CREAM before the assertion so that later code sees that level again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        NotchPhoneUtils.hasNotch(activity, heard::add);
        NotchPhoneUtils.hasRoundScreen(activity, heard::add);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        assertEquals(List.of(false, false), heard);
    }

    @Test
    public void huaweiHiddenNotchXiaomiPropertyAndStatusBar() {
        launch();
        List<Object> heard = new ArrayList<>();
        // Other brands on P+: the platform check answers; with no cutout the area counts as hidden.
        NotchPhoneUtils.IsHideDisplayArea(activity, heard::add);
        idle();
        assertEquals(List.of(true), heard);
        // Huawei's rule reads its hidden-notch setting.
        ShadowBuild.setBrand("HUAWEI");
        // Without the secure setting the rule answers false, and with display_notch_status at 1 it
        // answers true.
        assertFalse(GDNotchFactory.getInstance().getBrandNotch().isHideDisplayArea(activity, null));
        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 1);
        assertTrue(GDNotchFactory.getInstance().getBrandNotch().isHideDisplayArea(activity, null));

        // Xiaomi reads ro.miui.notch and takes the status bar height as its notch height.
        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setManufacturer("Xiaomi");
        heard.clear();
        // With the property at 1 the rule reports a notch, and its height callback gives the
        // status bar height in pixels; the cutout callback is ignored here.
        SystemPropertiesUtils.setProperty("ro.miui.notch", "1");
        NotchPhoneUtils.hasNotch(activity, heard::add);
        NotchPhoneUtils.getNotchScreenHeight(activity, new NotchPhoneUtils.OnCutoutDetailListener() {
            public void isHasCutout(boolean isCutout) {
            }

            public void onCutout(float heightInPx) {
                heard.add(heightInPx);
            }
        });
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // A zero status bar height would make the equality checks below meaningless, so it must be
        // positive.
        assertTrue(statusBar > 0);
        assertEquals(List.of(true, (float) statusBar), heard);
        assertEquals(statusBar, NotchPhoneUtils.getStatusBarHeight(activity));

        // The getters return the stored value as an int or a string to match the default's type,
        // and a missing property returns the default.
        assertEquals(1, SystemPropertiesUtils.getProperty("ro.miui.notch", 0));
        assertEquals("1", SystemPropertiesUtils.getProperty("ro.miui.notch", "0"));
        assertEquals(5, SystemPropertiesUtils.getProperty("ro.missing", 5));
        assertEquals("none", SystemPropertiesUtils.getProperty("ro.missing", "none"));
    }
}
