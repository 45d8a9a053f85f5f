/*
 * Creates a TroubleshootingTemplateFragment_ and gives it the builder's argument bundle; build
 * returns that same instance typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.TroubleshootingTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TroubleshootingTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class TroubleshootingTemplateFragmentBuilder extends FragmentBuilder {
	@Override

	public Object build() {
		return createFragment();
	}

	public TroubleshootingTemplateFragment createFragment() {
		TroubleshootingTemplateFragment_ troubleshootingTemplateFragment_ = new TroubleshootingTemplateFragment_();
		// Arguments are set before the new fragment is returned and added.
		troubleshootingTemplateFragment_.setArguments(this.args);
		return troubleshootingTemplateFragment_;
	}
}
