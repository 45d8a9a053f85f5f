/*
 * Creates a RecordingModulResultScanFragment_ and gives it the builder's argument bundle; build
 * returns that same instance typed as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.RecordingModulResultScanFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModulResultScanFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class RecordingModulResultScanFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public RecordingModulResultScanFragment createFragment() {
		RecordingModulResultScanFragment_ recordingModulResultScanFragment_ = new RecordingModulResultScanFragment_();
		// Arguments are set before the fragment is returned and added.
		recordingModulResultScanFragment_.setArguments(this.args);
		return recordingModulResultScanFragment_;
	}
}
