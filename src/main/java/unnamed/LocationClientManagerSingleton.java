/*
 * Provides one shared LocationClientManager built on the first request. initialize() fills its
 * preferences, device locator and core wrapper from the application context, so every later
 * getInstance call returns the same wired object.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationClientManagerSingleton extends LocationClientManager {
    private Context applicationContext;

    private static LocationClientManagerSingleton instance;

    private LocationClientManagerSingleton(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static LocationClientManagerSingleton getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, whatever context is passed, so the singleton
            // does not hold on to an activity.
            instance = new LocationClientManagerSingleton(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initialize() {
        preferences = new SdkPreferences(applicationContext);
        locationListener = DeviceLocatorSingleton.getInstance(applicationContext);
        coreWrapper = CoreWrapperBean.getInstance(applicationContext);
    }

}
