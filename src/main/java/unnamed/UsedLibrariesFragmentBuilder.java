/*
 * Creates a UsedLibrariesFragment_ carrying the inherited args bundle as its arguments; build
 * delegates to createFragment and returns its result as Object.
 */
package unnamed;

import com.torroren.android.sdk.ui.fragments.UsedLibrariesFragment;
import com.torroren.android.sdk.ui.fragments.UsedLibrariesFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class UsedLibrariesFragmentBuilder
		extends FragmentBuilder {
	
	@Override
	public Object build() {
		return createFragment();
	}
	
	public UsedLibrariesFragment createFragment() {
		UsedLibrariesFragment_ fragment_ = new UsedLibrariesFragment_();
		fragment_.setArguments(args);
		
		return fragment_;
	}
	
}
