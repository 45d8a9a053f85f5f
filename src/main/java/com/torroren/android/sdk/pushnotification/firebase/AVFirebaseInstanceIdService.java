/*
 * Receives Firebase instance-ID token refreshes: onTokenRefresh reads the current token and
 * setRegistrationInCore records it in the app's config preferences.
 */
package com.torroren.android.sdk.pushnotification.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.AppConfigManager;
import unnamed.SdkLog;

public class AVFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SdkLog.debug("AVInstanceIDServiceRefreshed token: " + refreshedToken);
        setRegistrationInCore(refreshedToken);
    }

    /**
     * Resets the stored registered token to empty, asks the config manager to refresh push
     * registration, and only then saves the new token, so the refresh runs before the new token is
     * stored.
     */
    private void setRegistrationInCore(String token) {
        AppConfigManager.getInstance().getPreferences().edit().getRegisteredPushTokenEditor().put("").apply();
        AppConfigManager.getInstance().refreshPushRegistration();
        AppConfigManager.getInstance().getPreferences().edit().getPushNotificationIdEditor().put(token).apply();
    }
}
