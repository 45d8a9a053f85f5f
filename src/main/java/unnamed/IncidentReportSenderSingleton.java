/*
 * Keeps one IncidentReportSender for the process. The first call gives it preferences and a
 * request queue, and later calls return that same instance.
 */
package unnamed;

import android.content.Context;

/**
 * The process-wide IncidentReportSender.
 */
public final class IncidentReportSenderSingleton extends IncidentReportSender {

    private static IncidentReportSenderSingleton instance_;

    public static IncidentReportSenderSingleton getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new IncidentReportSenderSingleton();
            // Preferences take the application context, so the long-lived singleton holds no
            // activity.
            instance_.prefs = new SdkPreferences(context.getApplicationContext());
            instance_.initQueue();
        }
        return instance_;
    }
}
