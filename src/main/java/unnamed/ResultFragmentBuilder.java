/*
 * Builds the result page as its underscore subclass and gives it the arguments collected on this
 * builder.
 */
package unnamed;

import com.torroren.android.sdk.scan.ResultFragment;
import com.torroren.android.sdk.scan.ResultFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the newer result page with its arguments.
 */
public class ResultFragmentBuilder extends FragmentBuilder {
	/**
	 * Returns Object for FragmentBuilder, and each call makes a new fragment through
	 * createFragment.
	 */
	@Override
	public Object build() {
		return createFragment();
	}

	public ResultFragment createFragment() {
		ResultFragment_ fragment_ = new ResultFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
