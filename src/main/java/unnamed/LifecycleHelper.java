package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * Helper class to register listeners for activity lifecycle events.
 */
public class LifecycleHelper {

    private final Application application;

    private ActivityLifecycleRegistry registry;

    public LifecycleHelper(Context context) {
        // Throws ClassCastException if the application context is not an Application.
        application = (Application) context.getApplicationContext();
        // Application lifecycle callbacks exist from API 14; below that, registry stays null.
        if (Build.VERSION.SDK_INT >= 14) {
            registry = new ActivityLifecycleRegistry(application);
        }
    }

    /**
     * Register a lifecycle listener
     */
    public boolean register(LifecycleListener listener) {
        // Returns false when there is no registry, which means below API 14.
        return registry != null && registry.register(listener);
    }

    /**
     * Unregister all previously registered lifecycle listeners
     */
    public void unregisterAll() {
        if (registry != null) {
            registry.unregisterAll();
        }
    }
}
