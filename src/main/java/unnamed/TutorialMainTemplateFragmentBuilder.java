/*
 * Creates a TutorialMainTemplateFragment_ and gives it the builder's argument bundle; build
 * returns that same instance typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.TutorialMainTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TutorialMainTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class TutorialMainTemplateFragmentBuilder extends FragmentBuilder {
    @Override

    public Object build() {
        return createFragment();
    }

    public TutorialMainTemplateFragment createFragment() {
        TutorialMainTemplateFragment_ tutorialMainTemplateFragment_ = new TutorialMainTemplateFragment_();
        // Arguments are attached before the fragment is returned.
        tutorialMainTemplateFragment_.setArguments(this.args);
        return tutorialMainTemplateFragment_;
    }
}
