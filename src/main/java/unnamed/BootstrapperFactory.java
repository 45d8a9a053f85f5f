package unnamed;

import android.content.Context;

/**
 * The process-wide Bootstrapper.
 */
public final class BootstrapperFactory extends Bootstrapper {

    private static BootstrapperFactory instance_;

    public static BootstrapperFactory getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new BootstrapperFactory();
        }
        return instance_;
    }
}
