package com.app.shbik;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.shbik.fcm.MyFirebaseInstanceIDService;
import com.app.shbik.fcm.MyFirebaseMessagingService;
import com.app.shbik.others.Serializer;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /** Starts the service that the manifest registers for the push service's action, as that service does. */
    void push(Class<? extends android.app.Service> service, Intent intent) {
        assertEquals(service.getName(), app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0).serviceInfo.name);
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    @Test
    public void tokenRefreshSavesTheTokenThatLoginSends() throws Exception {
        push(MyFirebaseInstanceIDService.class, new Intent(FirebaseInstanceIdService.ACTION));
        String token = ssp.getFCMToken();
        assertNotNull(token);
        logIn("sara@example.com", "secret1");
        assertEquals(token, api.deviceIds.get("1"));
    }

    @Test
    public void messagePostsANotificationThatOpensLoginOrHistory() throws Exception {
        Intent message = new Intent(FirebaseMessagingService.ACTION).putExtra("msg_id", "7").putExtra("message", "Your booking is accepted");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push(MyFirebaseMessagingService.class, message);
        Intent login = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(CustomerloginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("BookhistoryActivity", Serializer.deserialize(login.getByteArrayExtra("redirectto")));

        logIn("sara@example.com", "secret1");
        push(MyFirebaseMessagingService.class, message);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.shbik_seeker), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your booking is accepted", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(BookhistoryActivity.class.getName(), opens.getComponent().getClassName());
    }
}
