/*
 * Prepares an intent for AuthenticResultTemplateActivity_ and launches it from a Context, a
 * platform fragment or a support fragment. The constructor used decides which fragment field is
 * set, and startForResult checks them in a fixed order to choose the launch call.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class AuthenticResultTemplateActivityBuilder extends ActivityIntentBuilder<AuthenticResultTemplateActivityBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public AuthenticResultTemplateActivityBuilder(Context context) {
        super(context, AuthenticResultTemplateActivity_.class);
    }

    public AuthenticResultTemplateActivityBuilder(Fragment fragment) {
        // The fragment's activity becomes the context, so the fragment must already be attached.
        super(fragment.getActivity(), AuthenticResultTemplateActivity_.class);
        this.fragment = fragment;
    }

    public AuthenticResultTemplateActivityBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), AuthenticResultTemplateActivity_.class);
        this.supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int i) {
        // A support fragment is checked first and receives the result itself, but this call passes
        // no lastOptions.
        if (supportFragment!= null) {
            supportFragment.startActivityForResult(intent, i);
        } else if (fragment != null) {
            // The overload that takes options exists only from API 16, so older platforms drop
            // lastOptions.
            if (Build.VERSION.SDK_INT >= 16 ){
                fragment.startActivityForResult(intent, i, lastOptions);
            } else {
                fragment.startActivityForResult(intent, i);
            }
        }  else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
        } else {
            // A context that is not an Activity cannot receive a result, so request code i goes
            // unused here.
            if (Build.VERSION.SDK_INT >= 16) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
        return new PostActivityStarter(context);
    }
}
