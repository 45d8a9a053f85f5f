/*
 * Provides one shared DeviceStorageManager, built on the first request around the application
 * context, with its coreWrapper taken from CoreWrapperBean.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceStorageManagerSingleton extends DeviceStorageManager {
    private Context context;

    private static DeviceStorageManagerSingleton instance;

    private DeviceStorageManagerSingleton(Context applicationContext) {
        this.context = applicationContext;
    }

    public static DeviceStorageManagerSingleton getInstance(Context context) {
        if (instance == null) {
            // replaceNotifier installs null and returns the active notifier, which is put back
            // after setup, so building the instance leaves it unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new DeviceStorageManagerSingleton(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initialize() {
        coreWrapper = CoreWrapperBean.getInstance(context);
    }

}
