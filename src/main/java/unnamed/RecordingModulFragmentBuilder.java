/*
 * Creates a RecordingModulFragment_ and gives it the builder's argument bundle; build returns that
 * same fragment.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.RecordingModulFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModulFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class RecordingModulFragmentBuilder extends FragmentBuilder {
	@Override
	public Object build() {
		return createFragment();
	}

	public RecordingModulFragment createFragment() {
		RecordingModulFragment_ recordingModulFragment_ = new RecordingModulFragment_();
		// Arguments are set while the fragment is still unattached.
		recordingModulFragment_.setArguments(this.args);
		return recordingModulFragment_;
	}
}
