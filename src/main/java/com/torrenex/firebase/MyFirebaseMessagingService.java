/*
 * Turns incoming Firebase data messages into big-picture notifications and picks what a tap on
 * them opens from the payload. onMessageReceived logs the message and reads title, message, ticker
 * and image from the data map. It downloads the image through downloadBitmap before choosing a tap
 * action: an "AnotherActivity" key opens MainActivity with that value as an extra, otherwise an
 * "appPackageName" key opens that app's store page. Both branches pass the same content to
 * showNotification, which builds and posts the notification. A message with neither key is only
 * logged and shows nothing.
 */
package com.torrenex.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.torrenex.mehndi_designs_2019.MainActivity;
import com.torrenex.mehndi_designs_2019.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Holds the bitmap of the most recent message; each message overwrites it, and it is null when
     * the download failed.
     */
    Bitmap largeImage;
    @Override
    public final void onNewToken(String s) {
        super.onNewToken(s);
        // The token is only logged here; nothing in this class stores or sends it.
        Log.d("FirebaseMessageService", "Refreshed token NEW: " + s);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Compose Notification Contents
        String title = remoteMessage.getData().get("title");
        // Missing keys give null, and these nulls reach the notification builder unchanged.
        String message = remoteMessage.getData().get("message");
        String ticker = remoteMessage.getData().get("ticker");
        // A missing image key gives a null url, for which downloadBitmap returns null; the
        // download runs before the branch below, so it happens even when no notification is
        // posted.
        String imgUrl = remoteMessage.getData().get("image");

        // GET LARGE IMAGE
        largeImage = downloadBitmap(imgUrl);

        // Check if we have to open any activity
        if (remoteMessage.getData().containsKey("AnotherActivity")) {
            // The AnotherActivity check comes first, so a payload carrying both keys takes this
            // branch and ignores appPackageName.
            String anotherActivity = remoteMessage.getData().get("AnotherActivity");

            // Create an Intent for the activity you want to start
            Intent resultIntent = new Intent(this, MainActivity.class);
            // Activities above an existing MainActivity in the task are cleared, so the tap lands
            // on MainActivity.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // MainActivity opens AboutUs when this extra equals "True".
            resultIntent.putExtra("AnotherActivity", anotherActivity);
            // PendingIntent that opens MainActivity
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                                                                          resultIntent, PendingIntent
                                                                                  .FLAG_ONE_SHOT);
            // Request code 0 here and 1 in the store branch keep the two pending intents apart,
            // and FLAG_ONE_SHOT lets each be fired once; id 0 means a later message of this kind
            // replaces the notification already shown.
            showNotification(title, message, ticker, largeImage, resultPendingIntent, 0);
        } else if (remoteMessage.getData().containsKey("appPackageName")) {
            // Check if we have to open play store
            String packageName = remoteMessage.getData().get("appPackageName");

            // Navigate to play store
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                                                                          packageName));
                // With no store app to open it, the web page below is opened instead.
                if (intent.resolveActivity(getPackageManager()) == null)
                    throw new ActivityNotFoundException();
            } catch (ActivityNotFoundException anfe) {
                // Same listing as a web page, which a browser can open.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("https://play.google.com/store/apps/details?id=" +
                         packageName));
            }

            // When the user clicks the notification,
            // this intent will be fired
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 1, intent,
                                                                          PendingIntent.FLAG_ONE_SHOT);
            // Id 1 keeps store notifications separate from the id 0 ones, while a newer store
            // message replaces an older one.
            showNotification(title, message, ticker, largeImage, resultPendingIntent, 1);
        }

    }

    /**
     * Posts under nId, so any notification already shown with that id is replaced rather than
     * stacked.
     */
    private void showNotification(String mTitle, String mMessage, String mTicker, Bitmap bitmap,
                                  PendingIntent intent, int nId) {
        // Default notification sound, colorPrimaryDark as accent, high priority and auto-cancel,
        // so a tap fires the intent and dismisses the notification.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Compose Notification
        int notificationColor = ContextCompat.getColor(MyFirebaseMessagingService.this, R.color.colorPrimaryDark);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // High priority
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder
                .setSmallIcon(R.drawable.ic_launcher_1)
                .setContentTitle(mTitle)
                .setTicker(mTicker);
        // The message is shown as the big-picture summary text; no separate content text is set.
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(bitmap);
        builder
                .setStyle(style.setSummaryText(mMessage))
                .setAutoCancel(true)
                .setSound(defaultSoundUri);
        builder.setColor(notificationColor);
        builder.setContentIntent(intent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(nId, builder.build());
    }

    /*
     *
     * downloadBitmap: download large icons
     * */
    private static Bitmap downloadBitmap(String url) {
        // Any failure, such as a null or malformed url, a network error or an error HTTP status
        // raised by getInputStream, is caught and gives null; decodeStream also returns null when
        // the bytes are not an image. The call blocks until the download ends.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
