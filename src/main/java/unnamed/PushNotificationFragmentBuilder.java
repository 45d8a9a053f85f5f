/*
 * Creates a PushNotificationFragment_ and gives it the builder's argument bundle; build returns
 * that same instance as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.PushNotificationFragment;
import com.torroren.android.sdk.ui.fragments.PushNotificationFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class PushNotificationFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public PushNotificationFragment createFragment() {
		PushNotificationFragment_ pushNotificationFragment_ = new PushNotificationFragment_();
		// Arguments are attached before the fragment is handed out.
		pushNotificationFragment_.setArguments(this.args);
		return pushNotificationFragment_;
	}
}
