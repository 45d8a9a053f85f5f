package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torroren.android.sdk.campaign.CampaignActivity;

/**
 * The campaign page's chrome: a video goes full screen over the page, a page that asks for the
 * location gets it once the app may use it, and load progress goes to the activity.
 */
public class CampaignChromeClient extends WebChromeClient {

    private final CampaignActivity activity;
    private CustomViewCallback customViewCallback;

    public CampaignChromeClient(CampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (CampaignActivity.getCustomView(activity) != null) {
            callback.onCustomViewHidden();
            return;
        }
        customViewCallback = callback;
        CampaignActivity.setCustomView(activity, view);
        activity.webView.setVisibility(View.GONE);
        CampaignActivity.getCustomViewContainer(activity).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        View view = CampaignActivity.getCustomView(activity);
        if (view == null) {
            return;
        }
        CampaignActivity.getCustomViewContainer(activity).removeView(view);
        CampaignActivity.setCustomView(activity, null);
        activity.webView.setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }

    /**
     * Without the location permission it is asked for (request 101); the activity answers the
     * page when the user has decided.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, true);
        } else {
            activity.geoOrigin = origin;
            activity.geoCallback = callback;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.onProgressChanged(progress);
    }
}
