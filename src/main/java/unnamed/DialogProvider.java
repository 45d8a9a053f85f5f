/*
 * Builds a progress dialog with no progress bar values that cannot be cancelled by the user and
 * shows the loading message text. The dialog is returned without being shown.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import org.androidannotations.annotations.EBean;

/**
 * Dialogs the newer screens show while they wait.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DialogProvider {

    public ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(ResourceIds.LoadingMessage));
        return dialog;
    }
}
