/*
 * Builds one process-wide LogWriter by hand. It keeps the application Context and gives the writer
 * SdkPreferences made from that Context.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * LogWriter Singleton
 */
public final class SingletonLogWriter extends LogWriter {

    //Singleton stuff
    private static SingletonLogWriter instance;
    private Context context;

    private SingletonLogWriter(Context context) {
        this.context = context;
    }

    public static SingletonLogWriter getInstance(Context context) {
        if (null == instance) {
            // The framework's notifier is cleared while the instance is built, and the previous
            // one is restored afterwards.
            OnViewChangedNotifier previousNotifier
                    = OnViewChangedNotifier.replaceNotifier(null);
            // Keeping the application Context avoids holding an Activity for the life of the
            // process.
            instance = new SingletonLogWriter(context.getApplicationContext());
            instance.initPrefs();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Must run before log is called, because log reads prefs without a null check.
     */
    private void initPrefs(){
        prefs = new SdkPreferences(context);
    }
}
