/*
 * Creates the AllAvailablePagesFragment_ subclass and gives it the arguments collected in the
 * builder's args bundle.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.AllAvailablePagesFragment;
import com.torroren.android.sdk.ui.fragments.AllAvailablePagesFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the page list with its arguments.
 */
public class AllAvailablePagesBuilder extends FragmentBuilder {
	/**
	 * Returns the same fragment as createFragment, typed as Object.
	 */
	@Override
	public Object build() {
		return createFragment();
	}

	public AllAvailablePagesFragment createFragment() {
		AllAvailablePagesFragment_ fragment_ = new AllAvailablePagesFragment_();
		fragment_.setArguments(this.args);
		return fragment_;
	}
}
