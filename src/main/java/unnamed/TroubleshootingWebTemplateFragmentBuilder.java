/*
 * Creates a TroubleshootingWebTemplateFragment_ and gives it the builder's argument bundle; build
 * returns that same instance typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.TroubleshootingWebTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TroubleshootingWebTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class TroubleshootingWebTemplateFragmentBuilder extends FragmentBuilder {
	@Override

	public Object build() {
		return createFragment();
	}

	public TroubleshootingWebTemplateFragment createFragment() {
		TroubleshootingWebTemplateFragment_ troubleshootingWebTemplateFragment_ = new TroubleshootingWebTemplateFragment_();
		// Arguments are attached while the fragment is still unattached.
		troubleshootingWebTemplateFragment_.setArguments(this.args);
		return troubleshootingWebTemplateFragment_;
	}
}
