/*
 * Builds the incident report page as an instance of its underscore subclass and gives it the
 * arguments gathered on this builder.
 */
package unnamed;

import com.torroren.android.sdk.incident.IncidentReportFragment;
import com.torroren.android.sdk.incident.IncidentReportFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Each createFragment call makes a new fragment, and all of them receive the builder's args.
 */
public class IncidentReportFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public IncidentReportFragment createFragment() {
		IncidentReportFragment_ fragment_ = new IncidentReportFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
