/*
 * Handles incoming Firebase messages that carry two kinds of payload. A v1 entry holds a
 * notification as JSON; when the user setting allows, it posts a system notification and raises
 * the launcher badge. A remoteConfig entry holds app customization; the code downloads the logos,
 * replaces the stored customization and reapplies it. Any missing key makes org.json throw, and
 * the catch then logs to Crashlytics and abandons the rest of the message, including a
 * remoteConfig part that follows a bad v1 part.
 */
package com.torroren.android.sdk.pushnotification.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torroren.android.sdk.pushnotification.data.PnDataDbDaoV1;
import com.torroren.android.sdk.pushnotification.data.PnDbHelper;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigManager;
import unnamed.AppCustomization;
import unnamed.AppCustomizationDb;
import unnamed.AppCustomizationUtils;
import unnamed.AppNameUtils;
import unnamed.BadgeUtils;
import unnamed.DrawableIds;
import unnamed.SdkLog;
import unnamed.ResourceIds;
import unnamed.ThemeColors;

public class AVFirebaseMessagingService extends FirebaseMessagingService {

    public static final String PN_VERSION = "v1";
    public static final String PUSHNOTIFICATION_DATA = "pushnotification_data";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SdkLog.debug("AVMessagingService,From: " + remoteMessage.getFrom());

        // When the config manager says not to handle push messages, the message is dropped before
        // its payload is logged or processed.
        if (!AppConfigManager.getInstance().shouldHandlePushMessages())
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            SdkLog.debug("AVMessagingService, Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            SdkLog.debug("AVMessagingService, Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        try {

            String imageUri = "";

            // Data values are strings, so the v1 value is parsed again as a JSON object with
            // required title, description and link keys and an optional image_uri.
            if (remoteMessage.getData().containsKey(PN_VERSION)) {

                JSONObject pnJson = new JSONObject(remoteMessage.getData().get(PN_VERSION));

                if (pnJson.has("image_uri")) {

                    imageUri = pnJson.getString("image_uri");

                    PnDataDbDaoV1.getBitmapFromURL(imageUri);

                }

                String title = pnJson.getString("title");
                String description = pnJson.getString("description");
                String link = pnJson.getString("link");
                SdkLog.debug("AVMessagingService," + imageUri + ";" + title + ";" + description + ";" + link);

                // The notification is shown, and the badge raised, only when the
                // push-notifications setting is on.
                if ((title != null) && AppConfigManager.getInstance().getPreferences().getIsPushNotificationsOnField().get()) {

                    showNotificationInTopBar(title, description);

                    PnDbHelper pnDbHelper = new PnDbHelper(getApplicationContext());
                    // The badge becomes the stored unread count plus one for this message; for
                    // example, 2 unread rows give a badge of 3. The message itself is not inserted
                    // here.
                    int oldCount = pnDbHelper.getUnreadPnCount();
                    int newCount = oldCount + 1;
                    BadgeUtils.setBadgeCount(getApplicationContext(), newCount);

                }
            }
            // Checked independently of v1, so one message can carry both parts. Only
            // remoteConfig.v2.appCustomization is acted on, and it needs all four keys.
            if (remoteMessage.getData().containsKey("remoteConfig")) {

                JSONObject remoteConfig = new JSONObject(remoteMessage.getData().get("remoteConfig"));

                if (remoteConfig.has("v2")) {

                    JSONObject customizationWrapper = remoteConfig.getJSONObject("v2");

                    if (customizationWrapper.has("appCustomization")) {

                        JSONObject appCustomization = customizationWrapper.getJSONObject("appCustomization");

                        String appName = appCustomization.getString("app_name");
                        String actionBarLogoUrl = appCustomization.getString("action_bar_logo_uri");
                        String mainLogoUrl = appCustomization.getString("main_logo_uri");
                        String primaryColor = appCustomization.getString("primary_color");

                        SdkLog.debug("AVMessagingService, App Customization: "
                                + appName
                                + "; "
                                + actionBarLogoUrl
                                + "; "
                                + mainLogoUrl
                                + "; "
                                + primaryColor);

                        // A non-empty action-bar logo URL selects the replace path. Both logos are
                        // downloaded on this thread, and either bitmap is null if its download
                        // fails.
                        if (!actionBarLogoUrl.isEmpty()) {

                            Bitmap actionBarLogo = PnDataDbDaoV1.getBitmapFromURL(actionBarLogoUrl);

                            Bitmap mainLogo = PnDataDbDaoV1.getBitmapFromURL(mainLogoUrl);

                            AppCustomization newAppCustomization = new AppCustomization();

                            newAppCustomization.name = appName;
                            newAppCustomization.actionBarLogo = actionBarLogo;
                            newAppCustomization.mainLogo = mainLogo;
                            newAppCustomization.primaryColor = primaryColor;

                            AppCustomization oldCustomization = getAppCustomization();

                            // Before the stored customization is replaced, the app name is set to
                            // the name of the customization being replaced, if there is one.
                            if (oldCustomization != null) {
                                AppNameUtils.setAppName(this, oldCustomization.name);
                            }

                            addToRemoteConfigAppCustomizationDB(newAppCustomization);

                        } else {

                            AppCustomization oldCustomization = getAppCustomization();

                            if (oldCustomization != null) {
                                AppNameUtils.setAppName(this, oldCustomization.name);
                            }

                            // An empty logo URL selects the reset path: the app name is set to the
                            // stored customization's name, the customization id preference becomes
                            // -1, and the store is left empty.
                            AppConfigManager.getInstance().getPreferences().edit().getCustomizationIdEditor().put(-1).apply();
                            addToRemoteConfigAppCustomizationDB(null);

                        }

                        // Runs after either path, so it sees the store just written or just
                        // cleared.
                        AppCustomizationUtils.applyCustomization(this);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CrashlyticsCore.getInstance().logException(e);
        }
    }

    /**
     * The intent extra carries only the title. With support library 25 the builder takes no channel
     * id; the app targets SDK 25, so the notification shows without one.
     */
    private void showNotificationInTopBar(String title, String description) {
        SdkLog.debug("AVMessagingService, data");

        ThemeColors themeColors = AppConfigManager.getInstance().getThemeColors();

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, AppConfigManager.getInstance().getNotificationActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PUSHNOTIFICATION_DATA, title);
        // FLAG_ONE_SHOT lets the tap intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The visible title is the fixed received-notification string, and priority 0 is the
        // default level; the message's own title travels only as the intent extra.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(ResourceIds.PushNotificationReceived))
                .setSmallIcon(DrawableIds.ic_stat_pushnotification)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setPriority(0)
                .setColor(themeColors.getAccentColor())
                .setContentIntent(pendingIntent);

        // From Android O a channel must exist before notifications can be shown on it. Creating a
        // channel with an existing id leaves that channel's importance unchanged, so repeated
        // calls do not change it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            CharSequence name = "AV_SDK_CHANNEL_01";
            String description_channel = "AV SDK Channle";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("av_sdk_channel_01", name, importance);

            mChannel.setDescription(description_channel);

            notificationManager.createNotificationChannel(mChannel);
        }
        // The fixed id 1 makes each new notification replace the previous one in the shade rather
        // than stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Clears the customization store first, then saves the new one if one is given; null leaves
     * the store empty.
     */
    private void addToRemoteConfigAppCustomizationDB(AppCustomization newAppCustomization) {

        AppCustomizationDb appCustomizationDb = new AppCustomizationDb(getApplicationContext());

        appCustomizationDb.clear();

        if (newAppCustomization != null) {
            appCustomizationDb.save(newAppCustomization);
        }
    }

    /**
     * Static and built on the config manager's application context, so callers need no service
     * instance; returns null when nothing is stored.
     */
    public static AppCustomization getAppCustomization() {

        AppCustomizationDb appCustomizationDb = new AppCustomizationDb(AppConfigManager.getAppContext());

        AppCustomization appCustomization = appCustomizationDb.load();

        if (appCustomization == null) {
            return null;
        } else {
            return appCustomization;
        }

    }

    /**
     * Empties the customization store without touching the customization id preference, unlike the
     * reset path in onMessageReceived.
     */
    public static void clearAppCustomizationDb() {

        AppCustomizationDb appCustomizationDb = new AppCustomizationDb(AppConfigManager.getAppContext());

        appCustomizationDb.clear();

    }

}
