/*
 * Stand-in for the crash-reporting framework's kit base class (the framework is not served): a
 * named module that CrashReporting starts.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public abstract class KitModule {

    public abstract String getIdentifier();

    protected void onStart(Context context) {
        Log.i("CrashReporting", "started kit " + getIdentifier());
    }
}
