/*
 * Builds a ScanFragmentVideoInjection_ page that carries the argument bundle collected by the
 * inherited FragmentBuilder; build() hands back the same object that createFragment() makes, only
 * typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.scan.ScanFragmentVideoInjection;
import com.torroren.android.sdk.scan.ScanFragmentVideoInjection_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the video scan page with its arguments.
 */
public class ScanFragmentVideoInjectionBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public ScanFragmentVideoInjection createFragment() {
		ScanFragmentVideoInjection_ fragment_ = new ScanFragmentVideoInjection_();
		// Arguments go onto the page while it is still unattached, because Android refuses new
		// arguments on a fragment that is already added.
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
