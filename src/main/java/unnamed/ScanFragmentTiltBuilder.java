/*
 * Builds a ScanFragmentTilt_ page that carries the argument bundle collected by the inherited
 * FragmentBuilder; build() returns the same page that createFragment() makes, typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.scan.ScanFragmentTilt;
import com.torroren.android.sdk.scan.ScanFragmentTilt_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the newer tilt scan page with its arguments.
 */
public class ScanFragmentTiltBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public ScanFragmentTilt createFragment() {
		ScanFragmentTilt_ fragment_ = new ScanFragmentTilt_();
		// Arguments are set here, while the page is still unattached, because Android refuses new
		// arguments once a fragment is added.
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
