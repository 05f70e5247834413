/*
 * Turns each incoming Google Cloud Messaging push into a system notification that opens
 * SplashActivity when tapped. onMessageReceived reads the payload's "message" text and hands it to
 * sendNotification. sendNotification builds a launch intent, the icons, the default sound and a
 * big-text style, then posts the result through NotificationManager. Every post reuses
 * NOTIFICATION_ID, so a newer message replaces the one still on screen instead of stacking beside
 * it.
 */
package re.touchwa.connectIn.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.activity.SplashActivity;

public class TWRGcmListenerService extends GcmListenerService {

    private static final String TAG = "TWRGcmListenerService";
    /**
     * The only notification ID passed to notify; no shown code changes it, so at most one
     * notification from this service is visible at a time.
     */
    private static int NOTIFICATION_ID = 1000;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The sender in from is not used. If the payload has no "message" key, getString gives
        // null, and that null is passed on as the notification text.
        String message = data.getString("message"); // Get the notification message
        sendNotification(message);
    }

    private void sendNotification(String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        // With CLEAR_TOP, an existing SplashActivity in the task is brought forward and any
        // activities above it are closed, rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent be sent only once. Request code 0 is the same for
        // every message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        //Set notification icon
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        int smallIcon = R.drawable.notification_icon;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }

        //Set notification sound
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(message) // this shows full message
                .setBigContentTitle(getResources().getString(R.string.app_name));

        // setAutoCancel removes the notification when it is tapped. VISIBILITY_PUBLIC shows the
        // full text on the lock screen.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setStyle(bigTextStyle)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under an ID that is already showing updates that notification in place.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
