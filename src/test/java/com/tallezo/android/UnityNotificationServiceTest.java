/*
 * Checks that the notification job service turns a job's extras into a posted notification whose
 * title, text, ticker, colour, channel and small icon come from the bundle, and whose tap opens
 * the game activity. Robolectric shadows read back what the NotificationManager holds and the
 * intent inside each notification's PendingIntent.
 */
package com.tallezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.PersistableBundle;

import com.privonix.common.activity.UnityPlayerActivity;
import com.privonix.commonlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificationServiceTest {

    /**
     * Builds a job carrying every extra the test reads back; id becomes the notification id and
     * type_id the NOTIFICATION_ID extra of the launch intent. Only the job id, 1, and the extras
     * are given; every other constructor argument is null, zero or false.
     */
    private static JobParameters job(int typeId, int id) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("channel", "daily");
        extras.putString("ticker", "Ticker");
        extras.putString("title", "Energy full");
        extras.putString("message", "Come back and play");
        extras.putInt("color", 0xFF336699);
        extras.putString("bundle", RuntimeEnvironment.getApplication().getPackageName());
        extras.putInt("type_id", typeId);
        extras.putInt("id", id);
        return new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null);
    }

    /**
     * The shadow of the content PendingIntent returns the Intent it was made from.
     */
    private static Intent launchIntentOf(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void jobPostsNotificationThatLaunchesTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        UnityNotificationService service = Robolectric.setupService(UnityNotificationService.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // Without a type id the intent carries no NOTIFICATION_ID, even once a later one has it.
        assertFalse(service.onStartJob(job(-1, 43)));
        // False from onStartJob means the work finished inside the call, so the notification is
        // already posted.
        assertFalse(service.onStartJob(job(7, 42)));
        assertFalse(launchIntentOf(shadowOf(manager).getNotification(43)).hasExtra("NOTIFICATION_ID"));
        Notification n = shadowOf(manager).getNotification(42);
        assertEquals("Energy full", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back and play", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Ticker", n.tickerText.toString());
        assertEquals(0xFF336699, n.color);
        assertEquals("daily", n.getChannelId());
        assertEquals(R.drawable.notify_icon_small, n.getSmallIcon().getResId());
        Intent intent = launchIntentOf(n);
        assertEquals(UnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default proves the extra is present with 7 rather than absent.
        assertEquals(7, intent.getIntExtra("NOTIFICATION_ID", -1));
    }
}
