/*
 * Stand-in for the crash-reporting framework's builder (the framework is not served).
 */
package unnamed;

import android.content.Context;

public class CrashReportingBuilder {

    private final Context context;
    private boolean debuggable;
    private KitModule[] kits = new KitModule[0];

    public CrashReportingBuilder(Context context) {
        this.context = context;
    }

    public CrashReportingBuilder setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public CrashReportingBuilder setKits(KitModule... kits) {
        this.kits = kits;
        return this;
    }

    public CrashReporting build() {
        return new CrashReporting(context.getApplicationContext(), debuggable, kits);
    }
}
