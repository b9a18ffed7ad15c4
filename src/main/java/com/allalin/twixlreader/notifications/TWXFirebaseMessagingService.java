/*
 * Handles Firebase Cloud Messaging events. Each new registration token is sent to the backend
 * together with the application id. A data message carrying an "alert" key becomes a system
 * notification. The alert is used as its title and subtext, an optional description as its text,
 * an optional image downloaded from attachment-url as its large icon and big picture, and an
 * optional link-url as a tap action that opens the project activity. Any exception while building
 * the notification is logged and the message is dropped.
 */
package com.allalin.twixlreader.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.RegisterCalls;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXDebugKit;
import com.allalin.articlelibrary.kits.TWXHttpKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;

import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TWXFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Supplies both the pending-intent request codes and the notification ids, so a new
     * notification normally does not replace an earlier one.
     */
    private Random rnd = new Random();

    /**
     * Called when a new registration token is generated; registers it with the backend.
     */
    @Override
    public void onNewToken(String token) {
        TWXLogger.info("FIREBASE INSTANCE TOKEN received");
        // The callback passed here is a plain TWXRetroCallback, so the result of the registration
        // is not acted on.
        RegisterCalls.register(getApplicationContext(), TWXReaderSettings.applicationId(), token, new TWXRetroCallback<>());
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        TWXLogger.info("Firebase:Message Notification Body: " + remoteMessage.getData().toString());
        sendNotification(remoteMessage);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // Messages without an "alert" value are ignored entirely.
        if (remoteMessage.getData().get("alert") != null) {
            try {
                Map<String, String> params = remoteMessage.getData();

                String title = params.get("alert");
                String channel = "notification";

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android 8.0, where a notification needs one; creating a
                // channel that already exists again does not add a second one.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(channel, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
                }

                NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), channel)
                        .setSmallIcon(getApplicationInfo().icon);

                if (title != null) {
                    notification.setContentTitle(title).setSubText(title);
                }

                // A description that is present but empty is treated as absent.
                boolean hasDescription = params.containsKey("description") && !params.get("description").isEmpty();
                String description = null;
                if (hasDescription) {
                    description = params.get("description");
                    notification.setContentText(description);
                }

                // fetch notification image and set if exists
                boolean hasImage = params.containsKey("attachment-url") && !params.get("attachment-url").isEmpty();

                if (hasImage) {
                    Bitmap theBitmap;
                    // The download is synchronous; FirebaseMessagingService calls
                    // onMessageReceived off the main thread.
                    OkHttpClient okHttpClient = TWXHttpKit.getOkHttpClient(getApplicationContext(), true, true).build();

                    Request request = new Request.Builder()
                            .url(params.get("attachment-url"))
                            .build();

                    try {
                        Response response = okHttpClient.newCall(request).execute();
                        theBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                        style.bigPicture(theBitmap);
                        response.body().close();
                        notification.setLargeIcon(theBitmap);
                        notification.setStyle(style);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (hasDescription && (description != null) && (description.length() > 150)) {
                    notification.setStyle(new NotificationCompat.BigTextStyle());
                }

                // fetch link-url and set if exists to intent
                if (params.containsKey("link-url")) {

                    Intent intent = new Intent(this, TWXProjectActivity.class);

                    // A project-id from the message is honoured only in debug mode; otherwise the
                    // app's own application id is used.
                    if ((params.containsKey("project-id")) && (TWXDebugKit.isDebugMode())) {
                        intent.putExtra("project-id", params.get("project-id"));
                    } else {
                        intent.putExtra("project-id", TWXReaderSettings.applicationId());
                    }

                    // The link travels to TWXProjectActivity as the "notification-link" extra.
                    intent.putExtra("notification-link", params.get("link-url"));
                    // A random request code keeps each notification's pending intent and extras apart.
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            this,
                            rnd.nextInt(),
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    notification.setContentIntent(contentIntent);
                }

                // Auto-cancel removes the notification once the user taps it.
                notification.setAutoCancel(true);
                // A random id is used so that several notifications can be shown side by side.
                manager.notify(rnd.nextInt(), notification.build());
            } catch (Exception e) {
                TWXLogger.error(e);
            }
        }
    }
}
