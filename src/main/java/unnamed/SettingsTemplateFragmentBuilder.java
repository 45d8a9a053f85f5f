/*
 * Creates a SettingsTemplateFragment_ and gives it the builder's argument bundle; build returns
 * that same instance as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.SettingsTemplateFragment;
import com.torroren.android.sdk.ui.fragments.SettingsTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class SettingsTemplateFragmentBuilder extends FragmentBuilder {
	@Override

	public Object build() {
		return createFragment();
	}

	public SettingsTemplateFragment createFragment() {
		SettingsTemplateFragment_ settingsTemplateFragment_ = new SettingsTemplateFragment_();
		// Arguments are attached before the fragment is handed out.
		settingsTemplateFragment_.setArguments(this.args);
		return settingsTemplateFragment_;
	}
}
