/*
 * Runs the messaging service on messages with and without a picture, then checks what the
 * notification manager holds. receive() sends a message with a fixed title and body. It asserts
 * exactly one notification with that text and returns it for the picture and tap-intent checks.
 * The picture test writes a small blue PNG to the cache and passes its file URI, so no network is
 * used.
 */
package com.eldezo.potraitmodecamera.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.eldezo.potraitmodecamera.Dslrcameraapp.Ui.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push: a message becomes one notification whose tap opens SplashActivity with the "picture"
 * extra; the picture becomes its big picture, and without one it is still posted.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification receive(Map<String, String> data) {
        // A fresh service on each call. Each test calls receive at most once, so the count of
        // exactly one notification holds.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("New filters", "Try them now", data));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New filters", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try them now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return notification;
    }

    @Test
    public void messageWithPicturePostsNotificationOpeningSplash() throws Exception {
        File png = new File(app.getCacheDir(), "push.png");
        // A 12x8 blue bitmap. Width 12 and a blue pixel at (3,3) show that the big picture is this
        // file, not some other image.
        Bitmap bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URI, so the picture loads from local storage.
        String url = png.toURI().toString();
        Map<String, String> data = new HashMap<>();
        data.put("picture", url);

        Notification notification = receive(data);
        // The saved intent is the one wrapped by the PendingIntent, so its target and extras can
        // be read.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("picture"));
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(12, picture.getWidth());
        assertEquals(Color.BLUE, picture.getPixel(3, 3));
    }

    @Test
    public void messageWithoutPictureStillPosts() {
        Notification notification = receive(new HashMap<String, String>());
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertNull(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("picture"));
    }

    @Test
    public void dataOnlyMessageStillPostsOpeningSplash() {
        Map<String, String> data = new HashMap<>();
        // An empty picture value. The notification is still posted, and the extra passes through
        // as an empty string.
        data.put("picture", "");
        // The message is built from data alone, with no title or body.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("picture"));
    }
}
