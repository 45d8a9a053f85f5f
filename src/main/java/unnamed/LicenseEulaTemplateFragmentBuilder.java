/*
 * Creates a LicenseEulaTemplateFragment_ and gives it the builder's argument bundle; build returns
 * that same instance typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.LicenseEulaTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseEulaTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class LicenseEulaTemplateFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public LicenseEulaTemplateFragment createFragment() {
		LicenseEulaTemplateFragment_ licenseEulaTemplateFragment_ = new LicenseEulaTemplateFragment_();
		// Arguments are set before the new fragment is returned.
		licenseEulaTemplateFragment_.setArguments(this.args);
		return licenseEulaTemplateFragment_;
	}
}
