/*
 * Reacts to a refreshed Firebase instance ID token by logging it and saving it in the SDK
 * preferences. onTokenRefresh fetches the current token and passes it to setRegistrationInCore,
 * which writes and applies the core settings before storing the token as the push notification id.
 */
package com.torroren.android.sdk.device.services.firebase.messaging;

import com.torroren.android.sdk.AVApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.SdkLog;

public class AVFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SdkLog.debug("AVInstanceIDServiceRefreshed token: " + refreshedToken);

        // save and set the Id for Core
        setRegistrationInCore(refreshedToken);
    }

    /**
     * Core settings are applied through the application first, so the push notification id
     * preference is written last.
     */
    private void setRegistrationInCore(String id) {
        AVApplication.getInstance()
                .getPrefs()
                .edit()
                .getCoreSettingsEditor()
                .put("")
                .apply();
        AVApplication.getInstance().applyCoreSettings();
        AVApplication.getInstance().getPrefs()
                .edit()
                .getPushNotificationIdEditor()
                .put(id)
                .apply();
    }

}
