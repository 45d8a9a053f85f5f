/*
 * Builds the licence start page as its underscore subclass, which it returns under the base type,
 * with the arguments collected on this builder.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.LicenseStartTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseStartTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the licence start page with its arguments.
 */
public class LicenseStartFragmentBuilder extends FragmentBuilder {
	/**
	 * Returns Object to satisfy FragmentBuilder and passes the work on to createFragment, so both
	 * calls give a new fragment.
	 */
	@Override
	public Object build() {
		return createFragment();
	}

	public LicenseStartTemplateFragment createFragment() {
		LicenseStartTemplateFragment_ fragment_ = new LicenseStartTemplateFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
