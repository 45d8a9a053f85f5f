/*
 * Receives Firebase push messages and turns a JSON payload under the "v1" data key into a system
 * notification and a stored PushNotification record. onMessageReceived does nothing unless push
 * notifications are switched on in the preferences. When they are on, it parses the payload and
 * downloads the optional image through getBitmapFromURL. It then shows a banner through
 * sendNotification only when Firebase is enabled, and saves the record with
 * addToPushNotificationDB. The downloaded bitmap is kept in the imageBitmap field between the
 * download and the record.
 */
package com.torroren.android.sdk.device.services.firebase.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.torroren.android.sdk.AVApplication;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtils;
import unnamed.DrawableIds;
import unnamed.PushNotification;
import unnamed.PushNotificationDbHelper;
import unnamed.SdkLog;

public class AVFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Intent extra key under which sendNotification hands the message title to the main activity
     * when the banner is tapped.
     */
    public static final String PUSHNOTIFICATION_DATA = "pushnotification_data";

    /**
     * Image of the most recently parsed message; it is overwritten for each message and is null
     * when no image could be loaded.
     */
    Bitmap imageBitmap;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        SdkLog.debug("AVMessagingService," + "From: " + message.getFrom());
        // only if is activated the service is working
        if (AVApplication.getInstance().getPrefs().getIsPushNotificationsOnField().get()) {
            // Check if message contains a data payload.
            if (message.getData().size() > 0) {
                SdkLog.debug( "AVMessagingService, Message data payload: " + message.getData());
            }
            // Check if message contains a notification payload.
            if (message.getNotification() != null) {
                SdkLog.debug("AVMessagingService, Message Notification Body: " + message.getNotification().getBody());
            }
            // getString throws JSONException when title, description or link is missing, so such a
            // message is only logged and is neither shown nor stored; image_uri alone is optional.
            try {
                // firebase sends the data as key value pairs so we find our data stored behind the v1 key
                if (message.getData().containsKey("v1")) {
                    // convert it to a JSONObject for retrieving the data
                    JSONObject data = new JSONObject(message.getData().get("v1"));

                    String imageUri = "";
                    if (data.has("image_uri")) {// seems like this data point for the image may also get omitted if no image is set
                        imageUri = data.getString("image_uri");
                    }
                    String title = data.getString("title");
                    String description = data.getString("description");
                    String link = data.getString("link");

                    // The download below blocks onMessageReceived until the image is fetched or
                    // fails; an empty or malformed imageUri leaves a null bitmap.
                    SdkLog.debug("AVMessagingService," + imageUri + ";" + title + ";" + description + ";" + link);

                    // convert url to bitmap
                    imageBitmap = getBitmapFromURL(imageUri);

                    // send notification
                    if (title != null) {
                        // The banner also depends on the Firebase-enabled flag, but the record
                        // below is stored whether or not the banner was shown.
                        if (AVApplication.getInstance().getPrefs().getIsFirebaseEnabledField().get()) {
                            sendNotification(title, description);
                        }

                        // store in db
                        PushNotification pushNotification = new PushNotification();
                        pushNotification.image = imageBitmap;
                        pushNotification.title = title;
                        pushNotification.description = description;
                        pushNotification.link = link;
                        pushNotification.timeStamp = DateUtils.getCurrentTimestamp();
                        // The stored entry starts out as not yet opened.
                        pushNotification.wasOpened = false;

                        addToPushNotificationDB(pushNotification);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                CrashlyticsCore.getInstance().logException(e);
            }
        }
    }

    /**
     * Builds a tappable banner whose intent reopens the main activity; the data parameter is the
     * message title from onMessageReceived, and it is passed on in PUSHNOTIFICATION_DATA.
     */
    private void sendNotification(String data, String description) {
        SdkLog.debug("AVMessagingService, data");
        // with this intend the Notification can be tapped and opens the configured activity
        Intent intent = new Intent(this, AVApplication.getInstance().getMainActivityClass());
        // CLEAR_TOP closes any activities above an existing main activity in the task instead of
        // stacking them under a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PUSHNOTIFICATION_DATA, data);
        // FLAG_UPDATE_CURRENT puts this message's extras into a pending intent still held from the
        // one before.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(DrawableIds.push_notification_logo)
                .setContentTitle(data)
                .setContentText(description)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Every banner is posted with the same id 0, so a new message replaces the previous banner
        // rather than adding another.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // show the notification banner in notification bar
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * A fresh PushNotificationDbHelper on the application context is created for each stored
     * message.
     */
    private void addToPushNotificationDB(PushNotification pushNotification) {
        PushNotificationDbHelper pushNotificationDbHelper = new PushNotificationDbHelper(getApplicationContext());
        pushNotificationDbHelper.insertNotification(pushNotification);
    }

    /**
     * Downloads and decodes an image in one blocking call. It returns null when the URL is
     * malformed (an empty string included), when the connection fails or when BitmapFactory cannot
     * decode the stream, and the exceptions are only printed. Example: a payload without image_uri
     * leaves imageUri empty, new URL throws MalformedURLException, and the record gets a null
     * image.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        try {
            SdkLog.debug("AVFirebaseMessagingService, getBitmapFromURL " + strURL);
            URL url = new URL(strURL);
            URLConnection connection = url.openConnection();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
