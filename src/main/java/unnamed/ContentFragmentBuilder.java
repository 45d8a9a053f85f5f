/*
 * Creates a LicenseMultiViewContentFragment_ and gives it the arguments gathered in this builder;
 * build and createFragment return the same fragment, the second with its type.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.LicenseMultiViewContentFragment;
import com.torroren.android.sdk.ui.fragments.LicenseMultiViewContentFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds one licence pager page with its arguments.
 */
public class ContentFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public LicenseMultiViewContentFragment createFragment() {
		LicenseMultiViewContentFragment_ fragment_ = new LicenseMultiViewContentFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
