/*
 * Creates a TutorialStartTemplateFragment_ in createFragment and gives it the inherited args
 * bundle as its arguments; build returns the same fragment typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.TutorialStartTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TutorialStartTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class TutorialStartTemplateFragmentBuilder
		extends FragmentBuilder {
	
	@Override
	public Object build() {
		return createFragment();
	}
	
	public TutorialStartTemplateFragment createFragment() {
		TutorialStartTemplateFragment_ fragment_ = new TutorialStartTemplateFragment_();
		fragment_.setArguments(args);
		
		return fragment_;
	}
	
}
