/*
 * Lazily creates the single FeedbackPlayer for the process, gives it preferences built on the
 * application context, and makes giveFeedback run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackPlayerSingleton extends FeedbackPlayer {

    private static FeedbackPlayerSingleton instance;
    private Context appContext;

    private FeedbackPlayerSingleton(Context context) {
        appContext = context;
    }

    public static FeedbackPlayerSingleton getInstance(Context context) {
        if ( instance == null ) {
            // The view-change notifier is detached while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new FeedbackPlayerSingleton(context.getApplicationContext());
            instance.initPrefs();
            OnViewChangedNotifier.replaceNotifier(notifier);
        }
        return instance ;
    }

    private void initPrefs() {
        prefs = new SdkPreferences(appContext);
    }

    @Override
    public void giveFeedback() {
        // On the main thread feedback plays at once; from other threads it is posted with no
        // delay, so the call returns without waiting for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.giveFeedback();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // Calls the parent's body directly; calling giveFeedback here would re-enter
                    // this override.
                    FeedbackPlayerSingleton.super.giveFeedback();
                }
            }, 0L);
        }
    }
}
