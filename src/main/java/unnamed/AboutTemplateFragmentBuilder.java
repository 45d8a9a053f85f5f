/*
 * Creates an AboutTemplateFragment_ and gives it the builder's argument bundle; build returns that
 * same fragment.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.AboutTemplateFragment;
import com.torroren.android.sdk.ui.fragments.AboutTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class AboutTemplateFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public AboutTemplateFragment createFragment() {
		AboutTemplateFragment_ aboutTemplateFragment_ = new AboutTemplateFragment_();
		// Arguments go on before the fragment is returned, while it is not yet added anywhere.
		aboutTemplateFragment_.setArguments(this.args);
		return aboutTemplateFragment_;
	}
}
