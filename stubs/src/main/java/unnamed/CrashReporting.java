/*
 * Stand-in for the crash-reporting framework's entry point (the framework is not served): it
 * starts the given kits, which only log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class CrashReporting {

    private final Context context;
    private final boolean debuggable;
    private final KitModule[] kits;

    CrashReporting(Context context, boolean debuggable, KitModule[] kits) {
        this.context = context;
        this.debuggable = debuggable;
        this.kits = kits;
    }

    public static CrashReporting start(CrashReporting crashReporting) {
        Log.i("CrashReporting", "start, debuggable=" + crashReporting.debuggable);
        for (KitModule kit : crashReporting.kits) {
            kit.onStart(crashReporting.context);
        }
        return crashReporting;
    }
}
