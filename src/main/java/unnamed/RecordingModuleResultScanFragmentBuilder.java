/*
 * Builds the recording result page as its underscore subclass, handed out under the base type,
 * carrying the arguments gathered on this builder.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.RecordingModuleResultScanFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModuleResultScanFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the newer recording result page with its arguments.
 */
public class RecordingModuleResultScanFragmentBuilder extends FragmentBuilder {
	/**
	 * Returns Object for FragmentBuilder and passes the work on to createFragment, so each call
	 * gives a separate fragment.
	 */
	@Override
	public Object build() {
		return createFragment();
	}

	public RecordingModuleResultScanFragment createFragment() {
		RecordingModuleResultScanFragment_ fragment_ = new RecordingModuleResultScanFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
