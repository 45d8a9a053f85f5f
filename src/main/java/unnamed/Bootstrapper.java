package unnamed;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import org.androidannotations.annotations.EBean;

/**
 * Starts what the newer version's Application needs: its context for AppConfigManager and crash
 * reporting.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Bootstrapper {

    public void init(Application application) {
        AppConfigManager.appContext = application;
        CrashReporting.start(new CrashReportingBuilder(application)
                .setDebuggable(false)
                .setKits(new Crashlytics(), new CrashlyticsNdk())
                .build());
    }
}
