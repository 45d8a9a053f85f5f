/*
 * Stand-in for the crash-report core (not served): a logged exception goes to the log only.
 */
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    private static final CrashlyticsCore instance = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return instance;
    }

    public void logException(Throwable throwable) {
        Log.e("CrashlyticsCore", "logged exception", throwable);
    }
}
