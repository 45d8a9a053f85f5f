/*
 * Shows the outcome of an authenticity check and then plays the campaign attached to it. onCreate
 * reads the result and an optional push-notification link from the intent, otherwise it reads the
 * campaign and result-view settings from coreWrapper. It then normalises both URLs and calls
 * showResult, which picks a built-in authentic or counterfeit layout or a web result page. For
 * authentic results, playDelayed waits RESULT_DELAY_MS before playCampaign opens YouTube, a video
 * player or loadWebPage, according to the scheme from detectScheme. The flags leaving, paused,
 * pageFinished, loadingDismissed and finishOnResume tie these steps to the lifecycle, while view
 * injection, the delay and the screen-off receiver come from the AuthenticResultTemplateActivity_
 * subclass.
 */
package com.torroren.android.sdk.ui.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.torroren.android.sdk.AVApplication;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AnimIds;
import unnamed.ColorIds;
import unnamed.CoreWrapper;
import unnamed.DrawableIds;
import unnamed.JavaScriptAssetLoader;
import unnamed.LayoutRes;
import unnamed.PageType;
import unnamed.SdkLog;
import unnamed.SdkPreferences;
import unnamed.UrlSchemeType;
import unnamed.ViewIds;

@EActivity
public class AuthenticResultTemplateActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Read in onCreate; when the key is absent, getBoolean yields false and the counterfeit path
     * is taken.
     */
    public static final String EXTRA_IS_AUTHENTIC = "isAuthentic";
    /**
     * Extra holding the link string from a push notification; a non-empty value makes onCreate
     * skip the result screen and play that link.
     */
    public static final String EXTRA_IS_PUSH_NOTIFICATION_LINK = "isPushNotificationLink";
    /**
     * Milliseconds between showing an authentic result and starting the campaign, applied to
     * playDelayed.
     */
    protected static final int RESULT_DELAY_MS = 2000;
    /**
     * Rebound by the subclass after every setContentView, so it refers to the ViewIds.wvResult
     * view of the current layout and is null when that layout has none.
     */
    @ViewById
    protected WebView webView;
    @Bean
    protected CoreWrapper coreWrapper;
    @Pref
    protected SdkPreferences prefs;
    Toolbar toolbar;
    ActionBar actionBar;
    protected String campaignUrl = null;
    protected String resultViewUrl = null;
    /**
     * Set only when campaignUrl is non-null; playCampaign does nothing while it is null.
     */
    protected UrlSchemeType scheme = null;
    protected boolean isAuthentic = false;
    protected String pushNotificationLink = "";
    /**
     * When true, an authentic result goes straight to the campaign without any result screen.
     */
    protected boolean skipResult;
    /**
     * Once set in onPause it stays true, which keeps the loading panel from being shown on later
     * loads.
     */
    protected boolean paused = false;
    protected boolean pageFinished = false;
    protected boolean loadingDismissed = false;
    /**
     * Set when the user backs out, so a pending playDelayed does not start the campaign while the
     * activity is closing; onResume clears it.
     */
    protected boolean leaving = false;
    /**
     * True after an external YouTube or video app was started, so returning to this activity
     * closes it.
     */
    protected boolean finishOnResume = false;
    protected Button contactUsButton;
    protected Button rescanButton;
    protected ImageView defaultAuthenticImage;

    protected UrlSchemeType detectScheme(String url) {
        if ((url.matches("(.*)youtube(.*)") || (url.matches("youtube://(.*)")))) {
            return UrlSchemeType.SCHEME_YOUTUBE;
        } else if (url.matches("video://(.*)")) {
            return UrlSchemeType.SCHEME_VIDEO;
        } else if (url.matches("music://(.*)")) {
            return UrlSchemeType.SCHEME_AUDIO;
        } else {
            return UrlSchemeType.SCHEME_URL;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        isAuthentic = extras.getBoolean(EXTRA_IS_AUTHENTIC);
        pushNotificationLink = extras.getString(EXTRA_IS_PUSH_NOTIFICATION_LINK);

        // A push link overrides the Core values: the result screen is skipped, no result view is
        // used and the result counts as authentic.
        if (pushNotificationLink != null && !pushNotificationLink.isEmpty()) {
            // only in the case when Result Activity is opened from a push notification 'link'
            campaignUrl = pushNotificationLink;
            skipResult = true;
            resultViewUrl = null;
            isAuthentic = true;
        } else {
            // read values from Core
            campaignUrl = coreWrapper.getCampaignUrl();
            skipResult = coreWrapper.isResultViewSkipped();
            resultViewUrl = coreWrapper.getResultViewUrl();
        }


        finishOnResume = false;

        if (resultViewUrl == null || resultViewUrl.isEmpty()) {
            SdkLog.warn("No onResult view URL");
            resultViewUrl = isAuthentic ? "default_authentic" : "default_counterfeit";

        } else if (!resultViewUrl.contains("http://") && !resultViewUrl.contains("https://")) {
            resultViewUrl = "https://" + resultViewUrl;
        }

        if (campaignUrl != null) {
            scheme = detectScheme(campaignUrl);
            if (scheme == UrlSchemeType.SCHEME_URL && !campaignUrl.contains("http://") && !campaignUrl.contains("https://")) {
                campaignUrl = "https://" + campaignUrl;
            }
        }

        showResult();
    }

    /**
     * Every layout change reruns setupToolbar, so the toolbar of the newly set layout becomes the
     * action bar each time showResult or playCampaign swaps the layout.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        setupToolbar();
    }

    /**
     * Binds the layout's ViewIds.toolbar as the support action bar with an up arrow, no icon and
     * an empty title.
     */
    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon((Drawable) null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up arrow behaves exactly like the back button.
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first closes a fragment on the back stack, such as the incident report, then steps back
     * through the WebView history, and only then leaves. leaving is set before finishing so that a
     * delayed campaign start is dropped.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, 1);
        } else if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                leaving = true;
                super.onBackPressed();
                finish();
            }
        } else {
            leaving = true;
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        leaving = false;
        // Returning here from an external player started by playCampaign closes this activity.
        if (finishOnResume) {
            super.finish();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // The activity finishes whenever it is paused. The page flags are reset so a later load
        // hides its loading panel again, and paused keeps the panel from being shown.
        super.onPause();
        paused = true;
        pageFinished = false;
        loadingDismissed = false;
        finish();
    }

    /**
     * Called by the receiver the subclass registers for ACTION_SCREEN_OFF; passes a UI-hidden
     * memory trim on to the application.
     */
    @Receiver(actions = Intent.ACTION_SCREEN_OFF)
    protected void onScreenOff() {
        AVApplication.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }

    /**
     * Authentic with skipResult plays the campaign at once and lays out nothing when there is no
     * campaign. Authentic without skipping shows the default checkmark layout or a web result, and
     * counterfeit shows the default layout with buttons or a web result. Every path except
     * skipping ends in showWebResult.
     */
    private void showResult() {
        SdkLog.debug("(campaignURL, skipResult, resultViewUrl): " + campaignUrl + ", " + skipResult + ", " + resultViewUrl);
        if (isAuthentic) {

            if (skipResult) {
                // if result view skipping is activated the campaign would be played directly
                if (campaignUrl != null) {
                    playCampaign();
                }
            } else {
                // default webView authentic
                if (resultViewUrl.contains("default_authentic")) {
                    setContentView(LayoutRes.result_default_authentic);
                    overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
                    // add coloring for png
                    Drawable mDrawable = getResources().getDrawable(DrawableIds.ic_authentic_checkmark);
                    mDrawable.setColorFilter(new LightingColorFilter(0, getResources().getColor(ColorIds.result_image_authentic)));
                    defaultAuthenticImage = (ImageView) findViewById(ViewIds.ivDefaultAuthentic);
                    defaultAuthenticImage.setImageDrawable(mDrawable);
                }
                showWebResult();
            }
        } else {
            // force default counterfeit screen or any web view for counterfeit
            if (resultViewUrl.contains("default_counterfeit")) {
                setContentView(LayoutRes.result_default_non_authentic);
                overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
                // The contact and rescan buttons exist only in the default counterfeit layout, so
                // they are wired only here.
                setupResultButtons();
            }
            showWebResult();
        }
    }

    /**
     * For the default authentic marker only the delayed campaign start runs, and for the
     * counterfeit marker nothing happens. Any real URL is loaded in the WebView layout, and for
     * authentic results the campaign starts RESULT_DELAY_MS after the first page finish.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void showWebResult() {
        if (resultViewUrl.contains("default_authentic")) {
            playDelayed();
        } else if (!resultViewUrl.contains("default_counterfeit")) {
            setContentView(LayoutRes.activity_result_webview);
            overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
            if (!paused) {
                findViewById(ViewIds.loadingPanel).setVisibility(View.VISIBLE);
            }
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setInitialScale(1);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished can fire more than once for one load, so pageFinished makes
                    // sure the panel is hidden and playDelayed is scheduled only once.
                    if (!pageFinished) {
                        pageFinished = true;
                        findViewById(ViewIds.loadingPanel).setVisibility(View.INVISIBLE);

                        if (campaignUrl != null) {                  // if a campaign was set...
                            if (isAuthentic) {                          // and the product was authentic...
                                    playDelayed();
                            }
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(resultViewUrl)) {
                SdkLog.debug("Loading url: " + resultViewUrl);

                // JavaScriptAssetLoader is reachable from the page's scripts as the global object
                // android.
                webView.addJavascriptInterface(new JavaScriptAssetLoader(), "android");

                webView.loadUrl(resultViewUrl);
            }

        }
    }

    /**
     * The delay itself is added by the subclass override, and leaving is checked only when the
     * delay ends, so backing out within RESULT_DELAY_MS cancels the campaign.
     */
    @UiThread(delay = RESULT_DELAY_MS)
    protected void playDelayed() {
        if (!leaving)
            playCampaign();
    }

    /**
     * The subclass runs this at once on the main thread and posts it to the main thread from any
     * other thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void playCampaign() {
        if (scheme != null) {
            if (scheme.equals(UrlSchemeType.SCHEME_YOUTUBE)) {
                // finishOnResume records whether the external app started; on fallback the page
                // loads here and the activity stays open.
                finishOnResume = openYoutube(campaignUrl);

            } else if (scheme.equals(UrlSchemeType.SCHEME_VIDEO)) {
                finishOnResume = openVideo(campaignUrl);

            } else if (scheme.equals(UrlSchemeType.SCHEME_URL)) {
                loadWebPage(campaignUrl);

            } else {
                // Reached for SCHEME_AUDIO, the only other value detectScheme produces.
                SdkLog.warn("No scheme detected, showing default URL");
                setContentView(LayoutRes.result_default_authentic);
            }

            overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
        }
    }

    // Loads http URL
    // Also loads https URL so static HTML pages may be displayed
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void loadWebPage(String url) {

        // Use Google Docs to render PDF in WebView
        if (url.toLowerCase(Locale.ENGLISH).contains(".pdf")) {
            url = "http://docs.google.com/gview?embedded=true&url=" + url;
        }

        // The new layout makes the subclass rebind webView, so the settings below apply to the
        // freshly inflated WebView.
        setContentView(LayoutRes.activity_result_webview);

        if (!paused) {
            findViewById(ViewIds.loadingPanel).setVisibility(View.VISIBLE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        // File URLs may not read other files or other origins, even though file access itself is
        // enabled above.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setInitialScale(1);

        // Only the loaded page's own host is given the camera or microphone it asks for.
        final String pageHost = Uri.parse(url).getHost();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                SdkLog.debug("onPermissionRequest");
                if (pageHost != null && pageHost.equals(request.getOrigin().getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        SdkLog.debug("Loading url: " + url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finish hides the loading panel; onPause resets loadingDismissed
                // for the next load.
                if (!loadingDismissed) {
                    loadingDismissed = true;
                    if (webView != null) {
                        findViewById(ViewIds.loadingPanel).setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Returning true stops the WebView from loading the link itself; false lets it
            // navigate normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;

                // mailto links are handed to an email app built from the parsed fields, and the
                // page is reloaded instead of navigating to the mailto URL.
                if (url.startsWith("mailto:")) {
                    final MailTo mailTo = MailTo.parse(url);
                    Intent emailIntent = createEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                    try {
                        startActivity(emailIntent);
                    } catch (ActivityNotFoundException ex) {
                        SdkLog.warn("No mail app installed");
                    }
                    view.reload();
                    handled = true;
                } else if (url.toLowerCase(Locale.ENGLISH).contains(".pdf") && !url.toLowerCase(Locale.ENGLISH).contains("docs.google.com/gview?embedded=true&url=")) {
                    String newUrl = "http://docs.google.com/gview?embedded=true&url=" + url;
                    SdkLog.error("Override " + newUrl);
                    webView.loadUrl(newUrl);
                    handled = true;
                }

                return handled;
            }
        });

        // Exposed to page scripts as avIncidentReport. performClick opens the incident report
        // fragment with the configuration from the preferences, and does nothing when that
        // configuration is empty. The fragment is added to the back stack, so back closes it
        // first.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick() {
                SdkLog.debug("AuthenticResultTemplateActivity, performClick");
                String incidentConfig = prefs.getIncidentReportConfField().get();
                SdkLog.debug("AuthenticResultTemplateActivity, " + incidentConfig);

                if (!incidentConfig.isEmpty()) {
                    Bundle b = new Bundle();
                    b.putString("incident_config", incidentConfig);
                    android.support.v4.app.Fragment mFragment = AVApplication.getInstance().createIncidentReportFragment();

                    mFragment.setArguments(b);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(ViewIds.content, mFragment, "IncidentReport")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack("IncidentReport")
                            .commit();
                }
            }
        }, "avIncidentReport");

        webView.addJavascriptInterface(new JavaScriptAssetLoader(), "android");

        webView.loadUrl(url);
    }

    /**
     * Builds an ACTION_SEND email with one recipient. cc is wrapped into an array only when
     * present, otherwise the extra is null, and the message/rfc822 type restricts the match to
     * apps that handle email.
     */
    public static Intent createEmailIntent(String to, String subject, String body, String cc) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        i.putExtra(Intent.EXTRA_TEXT, body);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        return i;
    }

    // Opens YouTube app with given YouTube URL; without one the page is loaded here and false returned
    private boolean openYoutube(String youtubeURL) {
        try {
            // ActivityNotFoundException is thrown when no installed app handles the URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeURL)));
        } catch (ActivityNotFoundException ex) {
            SdkLog.warn("No YouTube app installed");
            loadWebPage(youtubeURL);
            return false;
        }
        return true;
    }

    // Opens video app with given video URL; without one the page is loaded here and false returned
    private boolean openVideo(String videoURL) {
        String url;

        if (videoURL.matches("video://http://(.*)"))
            url = videoURL.replace("video://http://", "http://");
        else if (videoURL.matches("video://https://(.*)"))
            url = videoURL.replace("video://https://", "https://");
        else
            url = videoURL.replace("video://", "http://");

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setDataAndType(Uri.parse(url), "video/*");
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            SdkLog.warn("No video app installed");
            loadWebPage(url);
            return false;
        }
        return true;
    }

    private void setupResultButtons() {
        contactUsButton = (Button) findViewById(ViewIds.btnContactUs);
        rescanButton = (Button) findViewById(ViewIds.btnRescan);
        contactUsButton.setOnClickListener(this);
        rescanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The running MainTemplateActivity, if any, is finished, and a new main activity is
        // started on the contact us page before this one closes.
        if (id == ViewIds.btnContactUs) { // open contact us page
            if (MainTemplateActivity.instance != null)
                MainTemplateActivity.instance.finish();

            Intent intent = new Intent(this, AVApplication.getInstance().getMainActivityClass());
            intent.putExtra("page", PageType.CONTACT_US);
            startActivity(intent);
            finish();
        } else if (id == ViewIds.btnRescan) { // go back to scan page
            onBackPressed();
        }
    }
}
