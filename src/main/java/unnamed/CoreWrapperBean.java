/*
 * Builds the single CoreWrapper instance and fills its annotated fields with the other singletons,
 * using the application context. The core delegate's getInstance calls back here during
 * initFields. Because instance is assigned first, that call returns this object and no loop
 * starts.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoreWrapperBean extends CoreWrapper {

    private static CoreWrapperBean instance;

    private Context context;

    private CoreWrapperBean(Context context) {
        super();
        this.context = context;
    }

    public static CoreWrapperBean getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new CoreWrapperBean(context.getApplicationContext());
            instance.initFields();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initFields() {
        settingsPref = new SdkPreferences(context);
        delegate = CoreDelegateBean.getInstance(context);
        locationServices = LocationClientManagerSingleton.getInstance(context);
        networkChecker = NetworkCheckerSingleton.getInstance(context);
        cpuMonitor = CpuMonitorSingleton.getInstance(context);
        scanLog = SingletonLogWriter.getInstance(context);
    }

    /**
     * Runs the real setup on the background executor, so this call returns at once. Any Throwable
     * is passed to the default uncaught-exception handler, because otherwise it would be lost on
     * the worker thread.
     */
    @Override
    public void setup(final Context context) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CoreWrapperBean.super.setup(context);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
