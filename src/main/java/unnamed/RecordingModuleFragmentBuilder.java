/*
 * Builds the recordings list page as its underscore subclass and gives it the arguments collected
 * on this builder.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.RecordingModuleFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModuleFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the newer recordings list with its arguments.
 */
public class RecordingModuleFragmentBuilder extends FragmentBuilder {
	/**
	 * Returns Object for FragmentBuilder. Each call hands back a separate fragment from
	 * createFragment.
	 */
	@Override
	public Object build() {
		return createFragment();
	}

	public RecordingModuleFragment createFragment() {
		RecordingModuleFragment_ fragment_ = new RecordingModuleFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
