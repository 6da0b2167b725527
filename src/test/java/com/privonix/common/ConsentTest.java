/*
 * Tests how the launch flow finishes under different consent outcomes. The static ConsentSettings
 * flags set how the consent library answers: whether a form is available, the status after an
 * update, and whether the update fails. Because these flags and the consent status are shared
 * between tests, @After restores them. Every case ends in assertFlowFinished: splash removed,
 * feedback icon shown and a rewarded ad loaded.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.ConsentSettings;
import com.google.android.ump.UserMessagingPlatform;
import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.common.rewardad.RewardedAdMgr;
import com.privonix.commonlibrary.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ConsentTest extends SdkTestBase {
    private final ConsentInformation info = UserMessagingPlatform.getConsentInformation(null);

    @After
    public void restoreConsentSettings() {
        ConsentSettings.formAvailable = false;
        ConsentSettings.statusAfterUpdate = ConsentStatus.NOT_REQUIRED;
        ConsentSettings.updateFails = false;
        info.reset();
    }

    private void assertFlowFinished() {
        assertNull(activity.findViewById(R.id.float_splash_bg));
        assertNotNull(activity.findViewById(R.id.feedback_img));
        assertNotNull(RewardedAdMgr.getInstance().mRewardedAd);
    }

    @Test
    public void requiredFormIsShownAndFlowFinishesOnConsent() {
        ConsentSettings.formAvailable = true;
        ConsentSettings.statusAfterUpdate = ConsentStatus.REQUIRED;
        launch();
        // launch() alone is enough to show the form and obtain consent; no extra step is needed.
        assertEquals(ConsentStatus.OBTAINED, info.getConsentStatus());
        assertFlowFinished();

        GdprHelp.resetGdpr();
        // resetGdpr returns the status to UNKNOWN, the state before any update.
        assertEquals(ConsentStatus.UNKNOWN, info.getConsentStatus());
    }

    @Test
    public void splashFinishesWhenTheActivityRestartsDuringConsent() {
        ConsentSettings.formAvailable = true;
        ConsentSettings.statusAfterUpdate = ConsentStatus.REQUIRED;
        // The activity is stopped before the form can be shown, so the status is still UNKNOWN
        // here; restart and resume must then complete the flow.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume().pause().stop();
        activity = controller.get();
        assertEquals(ConsentStatus.UNKNOWN, info.getConsentStatus());
        controller.restart().start().resume();
        idle();
        assertEquals(ConsentStatus.OBTAINED, info.getConsentStatus());
        assertFlowFinished();
    }

    @Test
    public void failedUpdateStillFinishes() {
        // A failing consent update must not block the splash or the ad preloads.
        ConsentSettings.updateFails = true;
        launch();
        assertFlowFinished();
    }

    @Test
    public void formThatFailsToLoadStillFinishes() {
        ConsentSettings.formAvailable = true;
        ConsentSettings.statusAfterUpdate = ConsentStatus.REQUIRED;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        activity = controller.get();
        // The update said a form is available; it fails to load once asked for.
        for (int i = 0; i < 100 && info.getConsentStatus() != ConsentStatus.REQUIRED; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ConsentSettings.formAvailable = false;
        controller.start().resume().visible();
        idle();
        assertEquals(ConsentStatus.REQUIRED, info.getConsentStatus());
        assertFlowFinished();
    }
}
