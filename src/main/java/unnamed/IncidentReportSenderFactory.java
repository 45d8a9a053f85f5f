package unnamed;

import android.content.Context;

/**
 * The process-wide IncidentReportSender.
 */
public final class IncidentReportSenderFactory extends IncidentReportSender {

    private static IncidentReportSenderFactory instance_;

    public static IncidentReportSenderFactory getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new IncidentReportSenderFactory();
            instance_.prefs = new SdkPreferences(context.getApplicationContext());
            instance_.initQueue();
        }
        return instance_;
    }
}
