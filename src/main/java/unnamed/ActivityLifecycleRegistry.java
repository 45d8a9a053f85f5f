/*
 * Wraps each LifecycleListener in an anonymous ActivityLifecycleCallbacks that forwards all seven
 * activity events to it unchanged. It registers that wrapper with the Application and records it,
 * so unregisterAll can later hand the same instances back. Only the wrappers are kept, not the
 * listeners. Registering one listener twice therefore creates two wrappers and delivers every
 * event to it twice.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * ActivityLifecycleRegistry
 * <p/>
 * Registers activity lifecycle callbacks that forward to {@link LifecycleListener}s
 * and keeps them so they can be unregistered later. Only used on API 14 and above.
 */
class ActivityLifecycleRegistry {

    private final Application application;

    /**
     * Holds the wrappers created by register. The framework removes a callback only when given the
     * object it registered, and these anonymous wrappers are reachable nowhere else.
     */
    private final Set<Application.ActivityLifecycleCallbacks> callbacks
            = new HashSet<>();

    ActivityLifecycleRegistry(Application application) {
        this.application = application;
    }

    /**
     * Detaches every recorded wrapper. The set gains entries only when application is non-null, so
     * with a null application this loop does nothing.
     */
    @TargetApi(14)
    final void unregisterAll() {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            application.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @TargetApi(14)
    final boolean register(final LifecycleListener listener) {
        // Without an Application nothing can be registered, so false tells the caller that this
        // listener will receive no events.
        if (application != null) {
            Application.ActivityLifecycleCallbacks callback =
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity,
                                                      Bundle bundle) {
                            listener.onActivityCreated(activity, bundle);
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            listener.onActivityStarted(activity);
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            listener.onActivityResumed(activity);
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            listener.onActivityPaused(activity);
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            listener.onActivityStopped(activity);
                        }

                        @Override
                        public void onActivitySaveInstanceState(
                                Activity activity, Bundle bundle) {
                            listener.onActivitySaveInstanceState(activity,
                                    bundle);
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            listener.onActivityDestroyed(activity);
                        }
                    };
            // The wrapper is recorded only after registration, so the set holds exactly the
            // callbacks that were given to the Application.
            application.registerActivityLifecycleCallbacks(callback);
            callbacks.add(callback);
            return true;
        } else {
            return false;
        }
    }
}
