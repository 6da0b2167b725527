/*
 * Checks the activity's floating views: the health advice overlay with its age rating and owner
 * text, the feedback panel with its rows and links, and the GM switch read from a file. The rating
 * comes from application meta-data, which the tests change in the package manager's mutable copy
 * before showing the overlay again. Link rows are tested through the intents the shadow activity
 * records.
 */
package com.privonix.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privonix.common.Constant;
import com.privonix.common.SdkTestBase;
import com.privonix.commonlibrary.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

public class FloatsTest extends SdkTestBase {

    /**
     * Returns the live meta-data bundle of this app's package info, so a putString here is seen by
     * any code that reads meta-data afterwards.
     */
    private static Bundle metaData() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void healthAdviceShowsRatingAndOwnerAndCloseSplashDismissesIt() {
        String[] ratings = {"8", "12", "16", "3"};
        int[] images = {R.drawable.shilintis_8, R.drawable.shilintis_12, R.drawable.shilintis_16, R.drawable.shilintis_18};
        launch();
        // Each rating is put into meta-data and the overlay is shown again; the image's background
        // must come from the matching drawable resource.
        for (int i = 0; i < ratings.length; i++) {
            metaData().putString("SHI_LIN_TS", ratings[i]);
            activity.easyFloat.show();
            View image = activity.findViewById(R.id.shilints_img);
            assertEquals(images[i], shadowOf(image.getBackground()).getCreatedFromResId());
        }
        assertEquals("Privonix", ((TextView) activity.findViewById(R.id.copyright_owner_tx)).getText().toString());
        assertEquals("0000-0000", ((TextView) activity.findViewById(R.id.registration_number_tx)).getText().toString());

        // Closing the splash marks the game ready and schedules the overlay's removal: at 999 ms
        // it is still present, and at 1000 ms it is gone.
        activity.closeSplash();
        assertTrue(activity.isGameReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNotNull(activity.findViewById(R.id.shilints_img));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(activity.findViewById(R.id.shilints_img));
    }

    @Test
    public void feedbackPanelTogglesAndOpensPrivacyAndMail() {
        launch();
        View settings = activity.findViewById(R.id.setting_lin);
        View icon = activity.findViewById(R.id.feedback_img);
        assertEquals(View.GONE, settings.getVisibility());
        // Each click on the icon flips the settings panel between GONE and VISIBLE.
        icon.performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
        icon.performClick();
        assertEquals(View.GONE, settings.getVisibility());
        // GOOGLE hides the agreement and service rows.
        assertEquals(View.GONE, activity.findViewById(R.id.user_agreement_lin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.customer_service_lin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy_agreement_lin).getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/privacy"));
        // With no app able to resolve the view intent, the click starts nothing; once a browser
        // resolver is registered, the same click starts an intent that matches web in action and
        // data.
        activity.findViewById(R.id.privacy_agreement_lin).performClick();
        assertNull("nothing can show the page", shadow.getNextStartedActivity());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.privacy_agreement_lin).performClick();
        assertTrue(web.filterEquals(shadow.getNextStartedActivity()));

        // Clicking a GONE view still runs its listener, which starts a SENDTO intent with a mailto
        // address.
        activity.findViewById(R.id.customer_service_lin).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@example.com"), mail.getData());

        // The offsets are in dp: 10 and 20 are multiplied by the density and rounded before they
        // become margins on the panel's parent.
        activity.setFeedBackGravity(Gravity.TOP, 10, 20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) settings.getParent()).getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(10 * density), params.leftMargin);
        assertEquals(Math.round(20 * density), params.topMargin);
    }

    @Test
    public void gmFileTurnsGmOn() throws Exception {
        launch();
        // The flag is off when there is no GM file, and dropProcessState resets it after each
        // test.
        assertFalse(Constant.mIsOpenGM);
        // Destroys the first activity so the second launch runs the startup check again with the
        // file now present.
        controller.pause().stop().destroy();
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "GM").createNewFile());
        launch();
        assertTrue(Constant.mIsOpenGM);
    }
}
