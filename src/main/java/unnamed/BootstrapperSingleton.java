/*
 * Creates one BootstrapperSingleton on the first call and returns that same object on every later
 * call; the context argument plays no part in it.
 */
package unnamed;

import android.content.Context;

/**
 * The process-wide Bootstrapper.
 */
public final class BootstrapperSingleton extends Bootstrapper {

    private static BootstrapperSingleton instance_;

    public static BootstrapperSingleton getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new BootstrapperSingleton();
        }
        return instance_;
    }
}
