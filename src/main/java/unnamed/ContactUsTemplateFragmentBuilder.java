/*
 * Creates a ContactUsTemplateFragment_ and gives it the builder's argument bundle; build returns
 * that same instance as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.ContactUsTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ContactUsTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ContactUsTemplateFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public ContactUsTemplateFragment createFragment() {
		ContactUsTemplateFragment_ contactUsTemplateFragment_ = new ContactUsTemplateFragment_();
		// Arguments are attached before the fragment leaves the builder.
		contactUsTemplateFragment_.setArguments(this.args);
		return contactUsTemplateFragment_;
	}
}
