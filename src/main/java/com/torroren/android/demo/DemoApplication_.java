/*
 * Fills the demo application's SDK fields before startup: onCreate records this instance
 * statically, assigns the preferences and the shared components, then runs the parent onCreate
 * chain.
 */
package com.torroren.android.demo;

import unnamed.CameraManagerSingleton;
import unnamed.CoreDelegateBean;
import unnamed.CoreWrapperBean;
import unnamed.SecureNetworkSingleton;
import unnamed.SdkPreferences;

public final class DemoApplication_ extends DemoApplication {
    private static DemoApplication demoInstance;

    public static DemoApplication getDemoInstance() {
        return demoInstance;
    }

    public static void setDemoInstance(DemoApplication application) {
        demoInstance = application;
    }

    @Override
    public void onCreate() {
        demoInstance = this;
        // Must precede super.onCreate, because the parent startup writes and reads prefs.
        this.initComponents();
        super.onCreate();
    }

    private void initComponents() {
        this.prefs = new SdkPreferences(this);
        this.coreDelegate = CoreDelegateBean.getInstance(this);
        this.secureNetwork = SecureNetworkSingleton.getInstance(this);
        this.cameraManager = CameraManagerSingleton.getInstance(this);
        this.coreWrapper = CoreWrapperBean.getInstance(this);
    }
}
