/*
 * Creates a ResultTemplateFragment_ and gives it the builder's argument bundle; build returns that
 * same fragment.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.ResultTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ResultTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ResultTemplateFragmentBuilder extends FragmentBuilder {
	@Override

	public Object build() {
		return createFragment();
	}

	public ResultTemplateFragment createFragment() {
		ResultTemplateFragment_ resultTemplateFragment_ = new ResultTemplateFragment_();
		// Arguments are attached before the fragment leaves the builder.
		resultTemplateFragment_.setArguments(this.args);
		return resultTemplateFragment_;
	}
}
