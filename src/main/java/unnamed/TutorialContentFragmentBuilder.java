/*
 * Creates a TutorialContentFragment_ and gives it the builder's argument bundle; build returns
 * that same instance as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.TutorialContentFragment;
import com.torroren.android.sdk.ui.fragments.TutorialContentFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class TutorialContentFragmentBuilder extends FragmentBuilder {
    @Override

    public Object build() {
        return createFragment();
    }

    public TutorialContentFragment createFragment() {
        TutorialContentFragment_ tutorialContentFragment_ = new TutorialContentFragment_();
        // Arguments are set before the fragment leaves the builder.
        tutorialContentFragment_.setArguments(this.args);
        return tutorialContentFragment_;
    }
}
