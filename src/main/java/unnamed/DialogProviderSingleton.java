/*
 * Creates one DialogProviderSingleton on the first call and returns that same object on every
 * later call; the context argument is not used.
 */
package unnamed;

import android.content.Context;

/**
 * The process-wide DialogProvider.
 */
public final class DialogProviderSingleton extends DialogProvider {

    private static DialogProviderSingleton instance_;

    public static DialogProviderSingleton getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new DialogProviderSingleton();
        }
        return instance_;
    }
}
