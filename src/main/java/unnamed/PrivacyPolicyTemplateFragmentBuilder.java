/*
 * Creates a PrivacyPolicyTemplateFragment_ and gives it the builder's argument bundle; build
 * returns that same instance typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.PrivacyPolicyTemplateFragment;
import com.torroren.android.sdk.ui.fragments.PrivacyPolicyTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class PrivacyPolicyTemplateFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public PrivacyPolicyTemplateFragment createFragment() {
		PrivacyPolicyTemplateFragment_ privacyPolicyTemplateFragment_ = new PrivacyPolicyTemplateFragment_();
		// Arguments are set before the new fragment is returned.
		privacyPolicyTemplateFragment_.setArguments(this.args);
		return privacyPolicyTemplateFragment_;
	}
}
