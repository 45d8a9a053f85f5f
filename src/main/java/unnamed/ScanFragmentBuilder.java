/*
 * Builds a ScanFragment_ page that carries the argument bundle collected by the inherited
 * FragmentBuilder; build() returns the same object as createFragment().
 */
package unnamed;

import com.torroren.android.sdk.scan.ScanFragment;
import com.torroren.android.sdk.scan.ScanFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the newer scan page with its arguments.
 */
public class ScanFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public ScanFragment createFragment() {
		ScanFragment_ fragment_ = new ScanFragment_();
		// The page receives the builder's bundle itself before it is ever attached, because
		// Android refuses new arguments on a fragment that is already added.
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
