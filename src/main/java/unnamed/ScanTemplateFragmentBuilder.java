/*
 * Creates a ScanTemplateFragment_ and gives it the builder's argument bundle; build returns that
 * same fragment.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ScanTemplateFragmentBuilder extends FragmentBuilder {
	@Override

	public Object build() {
		return createFragment();
	}

	public ScanTemplateFragment createFragment() {
		ScanTemplateFragment_ scanTemplateFragment_ = new ScanTemplateFragment_();
		// Arguments are set while the fragment is unattached.
		scanTemplateFragment_.setArguments(this.args);
		return scanTemplateFragment_;
	}
}
