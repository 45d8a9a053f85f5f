/*
 * Creates an IncidentReportTemplateFragment_ and gives it the builder's argument bundle; build
 * returns that same instance typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.IncidentReportTemplateFragment;
import com.torroren.android.sdk.ui.fragments.IncidentReportTemplateFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class IncidentReportTemplateFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public IncidentReportTemplateFragment createFragment() {
		IncidentReportTemplateFragment_ incidentReportTemplateFragment_ = new IncidentReportTemplateFragment_();
		// Arguments are set before the fragment is returned and added.
		incidentReportTemplateFragment_.setArguments(this.args);
		return incidentReportTemplateFragment_;
	}
}
