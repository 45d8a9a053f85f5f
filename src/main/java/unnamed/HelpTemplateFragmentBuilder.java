/*
 * Creates a HelpTemplateFragment_ and gives it the builder's argument bundle; build returns the
 * same fragment.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.HelpTemplateFragment;
import com.torroren.android.sdk.ui.fragments.HelpTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class HelpTemplateFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public HelpTemplateFragment createFragment() {
		HelpTemplateFragment_ helpTemplateFragment_ = new HelpTemplateFragment_();
		// Arguments are set while the fragment is still unattached.
		helpTemplateFragment_.setArguments(this.args);
		return helpTemplateFragment_;
	}
}
