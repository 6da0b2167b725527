/*
 * Checks that exitGame("") asks in an AlertDialog and that its negative button only closes the
 * dialog, leaving the activity running and still held in ActivityLifeCycle.gActivity.
 */
package com.privonix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChannelTest extends SdkTestBase {

    @Test
    public void exitGameAsksAndNoKeepsTheGame() {
        launch();
        SdkCommon.getInstance().mChannelPlugin.exitGame("");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to exit the game?", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(activity, ActivityLifeCycle.gActivity);
    }
}
