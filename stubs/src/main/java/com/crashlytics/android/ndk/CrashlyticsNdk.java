/*
 * Stand-in for the native crash-report kit (not served): it only logs.
 */
package com.crashlytics.android.ndk;

import unnamed.KitModule;

public class CrashlyticsNdk extends KitModule {

    @Override
    public String getIdentifier() {
        return "native crash-report kit";
    }
}
