/*
 * Builds an intent for CampaignActivity_ from a context, a framework fragment or a support
 * fragment, and starts it for a result from whichever of these it was given. The fragment
 * constructors take the fragment's current activity as the context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torroren.android.sdk.campaign.CampaignActivity_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent that starts the campaign page, from a context or a fragment.
 */
public class CampaignIntentBuilder extends ActivityIntentBuilder<CampaignIntentBuilder> {

    private android.app.Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public CampaignIntentBuilder(Context context) {
        super(context, CampaignActivity_.class);
    }

    public CampaignIntentBuilder(android.app.Fragment fragment) {
        super(fragment.getActivity(), CampaignActivity_.class);
        this.fragment = fragment;
    }

    public CampaignIntentBuilder(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), CampaignActivity_.class);
        this.supportFragment = fragment;
    }

    /**
     * The support fragment is tried first, then the framework fragment, then an activity context.
     * A context that is not an activity cannot receive a result, so that branch only starts the
     * activity and the request code goes unused.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        Intent campaign = get();
        if (supportFragment != null) {
            // This branch passes no options bundle, while the framework fragment and activity
            // branches pass lastOptions.
            supportFragment.startActivityForResult(campaign, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(campaign, requestCode, lastOptions);
        } else if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(campaign, requestCode, lastOptions);
        } else {
            context.startActivity(campaign, lastOptions);
        }
        return new PostActivityStarter(context);
    }
}
