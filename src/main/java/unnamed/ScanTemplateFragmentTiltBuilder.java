/*
 * Creates a ScanTemplateFragmentTilt_ and gives it the builder's argument bundle; build returns
 * that same instance as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ScanTemplateFragmentTiltBuilder extends FragmentBuilder {
	@Override

	public Object build() {
		return createFragment();
	}

	public ScanTemplateFragmentTilt createFragment() {
		ScanTemplateFragmentTilt_ scanTemplateFragmentTilt_ = new ScanTemplateFragmentTilt_();
		// Arguments are set before the fragment is returned.
		scanTemplateFragmentTilt_.setArguments(this.args);
		return scanTemplateFragmentTilt_;
	}
}
