/*
 * Creates a LicenseTemplateFragment_ and gives it the builder's argument bundle; build returns
 * that same fragment.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.LicenseTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class LicenseTemplateFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public LicenseTemplateFragment createFragment() {
		LicenseTemplateFragment_ licenseTemplateFragment_ = new LicenseTemplateFragment_();
		// Arguments are attached before the fragment leaves the builder.
		licenseTemplateFragment_.setArguments(this.args);
		return licenseTemplateFragment_;
	}
}
