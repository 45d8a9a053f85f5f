package unnamed;

import android.content.Context;

/**
 * The process-wide DialogProvider.
 */
public final class DialogProviderFactory extends DialogProvider {

    private static DialogProviderFactory instance_;

    public static DialogProviderFactory getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new DialogProviderFactory();
        }
        return instance_;
    }
}
