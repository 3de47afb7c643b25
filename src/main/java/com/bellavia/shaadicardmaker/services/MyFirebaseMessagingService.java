/*
 * Handles Firebase Cloud Messaging callbacks. onMessageReceived first turns a non-empty data map
 * into a CardProgressEvent built from its card id and percentage, which it hands to c.c().n. If
 * the message also carries a notification payload, it then posts a system notification. Tapping
 * that notification opens HomeActivity with the data map and an optional url extra, and a
 * downloaded big picture is added when image_url is set. onNewToken passes each refreshed token to
 * sendRegistrationToServer2, which saves it in PreferenceStore. Nothing is kept between calls.
 */
package com.bellavia.shaadicardmaker.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.j_2;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.video.progress.model.CardProgressEvent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import n.b.a.c;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    public static String TAG = MyFirebaseMessagingService.class.getSimpleName();

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.d1());

        // Check if message contains a data payload.
        if (remoteMessage.c1().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.c1());
        }

            RemoteMessage.Notification notification = remoteMessage.e1();
            // The data and notification payloads are handled separately, so one message can cause
            // the progress event, the notification, both or neither.
            Map<String, String> data = remoteMessage.c1();

            // Only a non-empty map is parsed, since notifyOpenPages2 needs its notification_type
            // entry.
            if (!data.isEmpty()) {
                notifyOpenPages2(data);
            }


            // Check if message contains a notification payload.
            if (remoteMessage.e1() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.e1().a());
                sendNotification2(notification, data);
            }

    }

    private void sendNotification2(RemoteMessage.Notification notification, Map<String, String> theData) {

        // A HashMap is needed because the map is stored in the Intent as a Serializable extra; any
        // other Map type is copied into one.
        final HashMap<String, String> data = (theData instanceof HashMap) ? (HashMap<String, String>) theData : new HashMap<>(theData);
        Log.d(TAG, "sendNotification() called with: notification = [" + notification + "], data = [" + data + "]");
        Bitmap auctionIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_heart_wednicely_logo);
        Random r = new Random();
        // Random id from 0 to 54324, used both as the notification id and as the PendingIntent
        // request code. Separate messages usually get separate notifications, and a repeated id
        // replaces the earlier notification.
        int notificationId = r.nextInt(54325);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //Setting up Notification channels for android O and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("video_card", "Video", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("channel description");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            notificationManager.createNotificationChannel(channel);
        }


        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("ujjwal", 1);
        // The url extra is the map's url value, or null when that key is absent.
        if (!data.isEmpty()) {
            String url = data.get("url");
            intent.putExtra("url", url);
        }

        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already running in the task instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so this
        // message's extras are the ones delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The string given here equals the channel id created above.
        j_2.e_2 builder = new j_2.e_2(this, "video_card");
        builder.v(R.drawable.ic_heart_wednicely_logo);
        builder.l(notification.b());
        builder.k(notification.a());
        builder.f(true);
        builder.w(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.j(contentIntent);
        builder.i(notification.b());
        builder.p(auctionIcon);
        builder.h(Color.RED);
        builder.q(Color.RED, 1000, 300);
        builder.m(2);
        builder.t(2);
        builder.B(0);

        try {
            // The picture is optional: without a non-empty image_url the notification is posted
            // with text only.
            String theImageUrl = data.get("image_url");
            if (theImageUrl != null && !"".equals(theImageUrl)) {
                Log.d(TAG, "sendNotification: picture_url" + theImageUrl);
                URL url = new URL(theImageUrl);
                Bitmap bigPicture;
                // The download runs synchronously inside this callback. The connection is passed
                // through FirebasePerfUrlConnection.instrument before reading, and
                // try-with-resources closes the stream.
                try (InputStream in = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream()) {
                    bigPicture = BitmapFactory.decodeStream(in);
                }
                j_2.b bigPicStyle = new j_2.b();
                bigPicStyle.h(bigPicture);
                bigPicStyle.i(notification.a());

                builder.x(bigPicStyle);

            }


        } catch (java.io.IOException e) {
            Log.e(TAG, "sendNotification: Image Error" + e.toString());
            e.printStackTrace();
        }

        notificationManager.notify(notificationId, builder.b());
    }

    private void notifyOpenPages2(Map<String, String> data) {

        Log.d(TAG, "notifyOpenPages() called with: data = [" + data + "]");

        // Any missing or non-numeric field throws, and the empty catch swallows it, so a bad
        // payload produces no event and no log.
        try {
            int type = Integer.parseInt(data.get("notification_type"));
            // Type 1 carries its own percentage, type 2 is always reported as 100, and any other
            // type does nothing.
            if (type == 1) {

                float percentage = Float.parseFloat(data.get("percentage"));
                // Example: notification_type=1, percentage=42.5 and video_card_id=7 give
                // CardProgressEvent(7, 42.5f).
                int userId = Integer.parseInt(data.get("video_card_id"));
                c.c().n(new CardProgressEvent(userId, percentage));
            } else if (type == 2) {
                float percentage = 100;
                int userId = Integer.parseInt(data.get("video_card_id"));

                c.c().n(new CardProgressEvent(userId, percentage));
            }

        } catch (Exception e) {

        }
    }


    /**
     * The token is only stored in PreferenceStore here.
     */
    private void sendRegistrationToServer2(String token) {

        Log.d(TAG, "sendRegistrationToServer() called with: token = [" + token + "]");
        // A new PreferenceStore is created on every call.
        PreferenceStore appPreferences = new PreferenceStore(getApplicationContext());
        appPreferences.setFcmToken(token);

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // Each refreshed token is passed on to be saved.
        sendRegistrationToServer2(token);
    }


}
