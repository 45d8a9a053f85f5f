/*
 * Makes a new ResultTemplateFragmentOverride_ on each call, hands it the args held by the
 * inherited FragmentBuilder, and returns it; build() returns that same result typed as Object.
 */
package unnamed;

import com.torroren.android.demo.ui.fragments.ResultTemplateFragmentOverride;
import com.torroren.android.demo.ui.fragments.ResultTemplateFragmentOverride_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ResultTemplateFragmentOverrideBuilder extends FragmentBuilder {

    @Override
    public Object build() {
        return createFragment();
    }

    public ResultTemplateFragmentOverride createFragment() {
        ResultTemplateFragmentOverride_ fragment = new ResultTemplateFragmentOverride_();
        fragment.setArguments(args);
        return fragment;
    }

}
