/*
 * Stand-in for the crash-report kit (not served): it only logs.
 */
package com.crashlytics.android;

import unnamed.KitModule;

public class Crashlytics extends KitModule {

    @Override
    public String getIdentifier() {
        return "crash-report kit";
    }
}
