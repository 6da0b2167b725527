/*
 * Posts a local notification when the system runs this job, reading every setting from the job's
 * extras. onStartJob builds a launch intent for the package named in bundle, wraps it in a
 * PendingIntent, configures a NotificationCompat builder and posts it under the id extra, all
 * synchronously inside that one call. Any exception is caught and logged, so the job still ends
 * normally.
 */
package com.tallezo.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

public class UnityNotificationService extends JobService {
    @Override
    public boolean onStartJob (final JobParameters params) {
        try {
            // Get work data
            Log.println(Log.INFO, "UnityPlayer", "Notification received from a job");
            String extra_channel = params.getExtras().getString("channel");
            String extra_ticker = params.getExtras().getString("ticker");
            String extra_title = params.getExtras().getString("title");
            String extra_message = params.getExtras().getString("message");
            String extra_activity = params.getExtras().getString("activity");
            String extra_s_icon = params.getExtras().getString("s_icon");
            String extra_l_icon = params.getExtras().getString("l_icon");
            int extra_color = params.getExtras().getInt("color", 0);
            String extra_bundle = params.getExtras().getString("bundle");
            // Sound, vibration and lights are on only when their extra is exactly 1; a missing
            // extra reads as 0 and leaves them off.
            boolean extra_sound = (params.getExtras().getInt("sound", 0) == 1);
            boolean extra_vibrate = (params.getExtras().getInt("vibrate", 0) == 1);
            boolean extra_lights = (params.getExtras().getInt("lights", 0) == 1);
            // A type_id of -1, the default when the extra is absent, means no NOTIFICATION_ID
            // extra is added to the launch intent.
            int extra_type_id = params.getExtras().getInt("type_id", -1);
            int extra_id = params.getExtras().getInt("id", 0);

            // Setup and send notification
            Context app = this.getApplicationContext();
            NotificationManager mgr = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
            Resources res = app.getResources();

            // Set the intent for when the user clicks the notification
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(extra_bundle);

            Log.println(Log.INFO, "UnityPlayer", "Check if a notification mark is needed for the intent");
            if (extra_type_id >= 0) {
                Log.println(Log.INFO, "UnityPlayer", "Send a message to Unity if the user clicks on it");
                intent.putExtra("NOTIFICATION_ID", extra_type_id);
            }
            TaskStackBuilder builder = TaskStackBuilder.create(app);
            builder.addNextIntent(intent);
            // extra_id is both the PendingIntent request code and the notification id, so a later
            // job with the same id replaces the shown notification, and FLAG_UPDATE_CURRENT
            // updates the extras of the existing PendingIntent instead of keeping the old ones.
            PendingIntent pending_intent = PendingIntent.getActivity(app, extra_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder_notification = null;
            // From Android O a notification is shown only on an existing channel, so the channel
            // extra must name one the app has created; older versions build without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.println(Log.INFO, "UnityPlayer", "Using notification channel: " + extra_channel);
                builder_notification = new NotificationCompat.Builder(app, extra_channel);
            } else {
                builder_notification = new NotificationCompat.Builder(app);
            }
            builder_notification.setContentIntent(pending_intent)
                .setAutoCancel(true)
                .setContentTitle(extra_title)
                .setContentText(extra_message);

            if (extra_ticker != null && extra_ticker.length() > 0) {
                builder_notification.setTicker(extra_ticker);
            }

            Log.println(Log.INFO, "UnityPlayer", "Check if the notification has a small icon (mandatory from VERSION_CODES.LOLLIPOP): " + extra_s_icon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.println(Log.INFO, "UnityPlayer", "setting the icon");
                // The small icon always comes from the drawable named notify_icon_small, and the
                // s_icon extra is only logged above; below Lollipop neither the icon nor the color
                // is set here.
                builder_notification.setSmallIcon(res.getIdentifier("notify_icon_small", "drawable", app.getPackageName()));

                Log.println(Log.INFO, "UnityPlayer", "setting the color");
                builder_notification.setColor(extra_color);
            }

            if (extra_l_icon != null && extra_l_icon.length() > 0) {
                // l_icon is the name of a drawable in this package, looked up by name through
                // getIdentifier and decoded into a bitmap.
                Bitmap large_icon = BitmapFactory.decodeResource(res, res.getIdentifier(extra_l_icon, "drawable", app.getPackageName()));
                builder_notification.setLargeIcon(large_icon);
            }

            // Defaults are applied only before O because on O and later the channel governs sound,
            // vibration and lights; sound=1, vibrate=0, lights=1 gives DEFAULT_SOUND |
            // DEFAULT_LIGHTS.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Sound, vibration and lights as the job asks
                builder_notification.setDefaults((extra_sound ? Notification.DEFAULT_SOUND : 0)
                        | (extra_vibrate ? Notification.DEFAULT_VIBRATE : 0) | (extra_lights ? Notification.DEFAULT_LIGHTS : 0));
            }

            mgr.notify(extra_id, builder_notification.build());
        } catch (Exception ex) {
            Log.println(Log.INFO, "UnityPlayer", "onStartJob raised an exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        return false; // No more work to do
    }
    @Override
    public boolean onStopJob (JobParameters params) {
        Log.println(Log.INFO, "UnityPlayer", "onStopJob " + params.getJobId());
        // false asks the system not to reschedule the job when it is stopped early.
        return false;
    }
}
