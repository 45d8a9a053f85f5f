/*
 * Hands out one shared AlertDialogHelper_, created on the first getInstance_ call and returned
 * unchanged afterwards, since the constructor is private.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertDialogHelper_ extends AlertDialogHelper {
	
	private static AlertDialogHelper_ instance_;
	private Context context_;
	
	private AlertDialogHelper_(Context context) {
		context_ = context;
	}
	
	public static AlertDialogHelper_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			
			// The application context is kept rather than the caller's, so the long-lived instance
			// holds no activity.
			instance_ = new AlertDialogHelper_(context.getApplicationContext());
			
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		
		return instance_;
	}
	
	private void init_() {
	}
	
}
