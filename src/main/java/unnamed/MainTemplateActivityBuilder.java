/*
 * Prepares an intent for MainTemplateActivity_ and launches it from a Context, a platform fragment
 * or a support fragment. The constructor used decides which fragment field is set, and
 * startForResult checks them in order to pick the launch call.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class MainTemplateActivityBuilder extends ActivityIntentBuilder<MainTemplateActivityBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public MainTemplateActivityBuilder(Context context) {
        super(context, MainTemplateActivity_.class);
    }

    public MainTemplateActivityBuilder(Fragment fragment) {
        // Context comes from the fragment's activity, so the fragment must already be attached.
        super(fragment.getActivity(), MainTemplateActivity_.class);
        this.fragment = fragment;
    }

    public MainTemplateActivityBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), MainTemplateActivity_.class);
        this.supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int i) {
        // A support fragment is checked first and receives the result itself, without lastOptions.
        if (supportFragment!= null) {
            supportFragment.startActivityForResult(intent, i);
        } else if (fragment != null) {
            // Passing options needs API 16 or later; below that lastOptions is dropped.
            if (Build.VERSION.SDK_INT >= 16 ){
                fragment.startActivityForResult(intent, i, lastOptions);
            } else {
                fragment.startActivityForResult(intent, i);
            }
        }  else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
        } else {
            // A context that is not an Activity cannot get a result, so request code i is unused.
            if (Build.VERSION.SDK_INT >= 16) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
        return new PostActivityStarter(context);
    }
}
