/*
 * Prepares an intent for LicenseTemplateActivity_ and launches it from a Context, a platform
 * fragment or a support fragment. The constructor used decides which fragment field is set, and
 * startForResult checks them in order to choose the launch call.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.torroren.android.sdk.ui.activities.LicenseTemplateActivity_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class LicenseTemplateActivityBuilder extends ActivityIntentBuilder<LicenseTemplateActivityBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public LicenseTemplateActivityBuilder(Context context) {
        super(context, LicenseTemplateActivity_.class);
    }

    public LicenseTemplateActivityBuilder(Fragment fragment) {
        // The fragment's activity is taken as context, so the fragment must be attached here.
        super(fragment.getActivity(), LicenseTemplateActivity_.class);
        this.fragment = fragment;
    }

    public LicenseTemplateActivityBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), LicenseTemplateActivity_.class);
        this.supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int i) {
        // A support fragment is checked first and gets the result itself; lastOptions is not
        // passed on this path.
        if (supportFragment!= null) {
            supportFragment.startActivityForResult(intent, i);
        } else if (fragment != null) {
            // Options can only be passed from API 16 on, so older platforms drop lastOptions.
            if (Build.VERSION.SDK_INT >= 16 ){
                fragment.startActivityForResult(intent, i, lastOptions);
            } else {
                fragment.startActivityForResult(intent, i);
            }
        }  else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
        } else {
            // A context that is not an Activity gets no result back, so request code i is not
            // used.
            if (Build.VERSION.SDK_INT >= 16) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
        return new PostActivityStarter(context);
    }
}
