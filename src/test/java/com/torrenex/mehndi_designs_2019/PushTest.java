/*
 * Feeds messages to MyFirebaseMessagingService and inspects what NotificationManager receives. An
 * AnotherActivity message posts notification 0, with a downloaded picture, that opens
 * MainActivity. An appPackageName message posts notification 1, which opens the store, and a
 * message with neither key posts nothing. A new token is logged.
 */
package com.torrenex.mehndi_designs_2019;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.torrenex.firebase.MyFirebaseMessagingService;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTestBase {
    /**
     * JUnit creates a new test instance per method, so each test gets its own freshly created
     * service.
     */
    final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    void receive(String... keysAndValues) {
        Bundle message = new Bundle();
        message.putString("from", "/topics/mehndi");
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) message.putString(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(message));
    }

    @Test
    public void anotherActivityMessagePostsNotification0WithTheImage() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/bride_7.png"));
        // Port 0 lets the OS pick a free port, which is read back from getAddress to build the
        // image URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/design.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            receive("title", "New designs", "message", "Bridal designs added", "ticker", "New!", "AnotherActivity", "True",
                    "image", "http://127.0.0.1:" + server.getAddress().getPort() + "/design.png");
        } finally {
            server.stop(0);
        }
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("New designs", posted.extras.getString(NotificationCompat.EXTRA_TITLE));
        // The message text is carried as the big-picture summary.
        assertEquals("Bridal designs added", posted.extras.getCharSequence(NotificationCompat.EXTRA_SUMMARY_TEXT).toString());
        assertEquals("New!", posted.tickerText.toString());
        assertNotNull(posted.extras.getParcelable(NotificationCompat.EXTRA_PICTURE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // HomeScreenTest's notification tap relies on this extra to forward to AboutUs.
        assertEquals("True", tap.getStringExtra("AnotherActivity"));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void appPackageMessagePostsNotification1ToTheStore() {
        // A handler for the exact market URI is registered so the store intent resolves.
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.other")));
        // "not a url" makes the image load fail: notification 1 is still posted, just without a
        // picture.
        receive("title", "Try this", "message", "A new app", "appPackageName", "com.example.other", "image", "not a url");
        Notification posted = shadowOf(notifications).getNotification(1);
        assertNull(posted.extras.getParcelable(NotificationCompat.EXTRA_PICTURE));
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(posted.contentIntent).getSavedIntent().getData());
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void messageWithNeitherKeyPostsNothing() {
        receive("title", "Hello", "message", "Nothing to open");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void refreshedTokenIsLogged() {
        service.onNewToken("token-2");
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessageService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token NEW: token-2")));
    }
}
