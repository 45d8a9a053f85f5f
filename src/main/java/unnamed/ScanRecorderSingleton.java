/*
 * Supplies one shared ScanRecorder built by hand. getInstance creates it on first use with the
 * application context and wires its preferences and its three collaborators from their own
 * singletons; startCountdown is forced onto the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton implementation of {@link ScanRecorder} that sets up its dependencies by hand.
 */
public final class ScanRecorderSingleton extends ScanRecorder {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static ScanRecorderSingleton instance;

    private Context context;

    private ScanRecorderSingleton(Context context) {
        this.context = context;
    }

    public static ScanRecorderSingleton getInstance(Context context) {
        if (instance == null) {
            // The view-change notifier is cleared while the instance and its dependencies are
            // built, then the previous one is put back, leaving the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context rather than the caller's, so the shared instance keeps
            // no activity alive.
            instance = new ScanRecorderSingleton(context.getApplicationContext());
            instance.initDependencies();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initDependencies() {
        prefs = new SdkPreferences(context);
        tagDialogController = TagListDialogSingleton.getInstance(context);
        networkChecker = NetworkCheckerSingleton.getInstance(context);
        fileStorage = DeviceStorageManagerSingleton.getInstance(context);
    }

    @Override
    public void startCountdown() {
        // ensure the countdown is always started on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startCountdown();
        } else {
            // When called off the main thread, the countdown is posted to the main looper with no
            // delay, so the timer and its callbacks belong to the main thread.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ScanRecorderSingleton.super.startCountdown();
                }
            }, 0L);
        }
    }
}
