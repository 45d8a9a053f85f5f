/*
 * Builds the licence pager as its underscore subclass, returned under the base type, and hands it
 * the arguments gathered on this builder.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.LicenseMultiViewTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseMultiViewTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the licence pager with its arguments.
 */
public class MultiviewFragmentBuilder extends FragmentBuilder {
	/**
	 * Returns Object for FragmentBuilder and goes through createFragment, so every call creates a
	 * separate fragment.
	 */
	@Override
	public Object build() {
		return createFragment();
	}

	public LicenseMultiViewTemplateFragment createFragment() {
		LicenseMultiViewTemplateFragment_ fragment_ = new LicenseMultiViewTemplateFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
