/*
 * Turns each incoming Firebase data message into a system notification. The stored login userId
 * picks the tap target. Without one, the customer login screen opens and gets the booking history
 * screen as its redirect extra. With one, booking history opens directly. The intent is wrapped in
 * a one-shot PendingIntent and posted under a fixed notification id.
 */
package com.app.shbik.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.app.shbik.BookhistoryActivity;
import com.app.shbik.CustomerloginActivity;
import com.app.shbik.R;
import com.app.shbik.others.Serializer;
import com.app.shbik.others.SettingSharedPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
     
    SettingSharedPreferences ssp;
    private static final String TAG = "MyFirebaseMsgService";
     
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Calling method to generate notification
        sendNotification(remoteMessage.getData());
    }
     
    private void sendNotification(Map<String, String> messageBody) {
        ssp = new SettingSharedPreferences(this);

        String userId = ssp.getUserIdLoginValue();

        Intent intent = null;
        // Either value is null when the payload lacks that key, and a null message leaves the
        // notification without body text.
        String message_id = messageBody.get("msg_id");
        String message = messageBody.get("message");

        if (userId == null) {

            intent = new Intent(this, CustomerloginActivity.class);

            try {
                // If serialization fails, the stack trace is printed and the intent is still used.
                intent.putExtra("BookAServiceModel", Serializer.serialize(null));
                intent.putExtra("redirectto", Serializer.serialize("BookhistoryActivity"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            System.out.println("Notification, Intent will redirect to LoginActivity page");

        } else {

            intent = new Intent(this, BookhistoryActivity.class);
            intent.putExtra("redirect", message_id);
            System.out.println("Notification, Intent will redirect to HomeActivity page");
            // CLEAR_TOP reuses an existing booking history instance in the task, closing the
            // activities above it instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Request code 0 with FLAG_ONE_SHOT means this pending intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        System.out.println("message_id is NOTICE, notification should be shown");

        Bitmap bm = BitmapFactory.decodeResource(getResources(),R.mipmap.launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern alternates wait and vibrate durations in milliseconds, starting
        // with a one-second delay.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.launcher)
                .setLargeIcon(bm)
                .setContentTitle(getResources().getString(R.string.shbik_seeker))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is reused, so a new message replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
