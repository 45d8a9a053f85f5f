package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.androidannotations.annotations.EBean;

/**
 * This class provides easy access to confirm dialogs.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AlertDialogHelper {
	
	/**
	 * Holds the dialog most recently shown by showConfirmDialog. It is null until the first call
	 * and is replaced on every later call.
	 */
	public AlertDialog dialog = null;
	
	
	/**
	 * Shows a popup window through which you may answer to the triggering question.
	 *
	 * @param context     Current {@link android.content.Context} of the calling class.
	 * @param title       The headline of this popup.
	 * @param description The explanation for the triggering question that the popup displays.
	 * @param positive    String explaining a positive answer.
	 * @param negative    String explaining a negative answer.
	 * @param onPosit     The {@link android.content.DialogInterface.OnClickListener} for a positive answer.
	 * @param onNeg       The {@link android.content.DialogInterface.OnClickListener} for a negative answer.
	 */
	public void showConfirmDialog(Context context, String title, String description, String positive, String negative,
								  DialogInterface.OnClickListener onPosit, DialogInterface.OnClickListener onNeg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(description);
		// Back presses and outside touches do not dismiss the dialog, so the user must pick one of
		// the two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(positive, onPosit);
		builder.setNegativeButton(negative, onNeg);
		dialog = builder.create();
		dialog.show();
	}
	
}
