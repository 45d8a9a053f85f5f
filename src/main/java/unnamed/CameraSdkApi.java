/*
 * Contract for initializing an SDK with a Context, which may fail with InitializationException,
 * and for querying feature flags and version.
 */
package unnamed;

import android.content.Context;

public interface CameraSdkApi {
    void initialize(Context context) throws InitializationException;

    boolean isFeatureEnabled(int id);

    String getVersionName();

    int getVersionCode();
}
