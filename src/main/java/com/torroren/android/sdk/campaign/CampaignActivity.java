/*
 * Shows a campaign address taken from a push notification extra or from the URL provider. Video
 * links are handed to an external app, web links load in an in-app web view, and other schemes
 * show a fixed result layout. onCreate picks and normalises the URL, then loadContent chooses the
 * path. loadWebUrl sets the layout, which also builds the toolbar, and then wires up the web view,
 * its chrome client and the JavaScript bridges. Web view callbacks show and hide a loading panel
 * and track whether the current page is on the portal, which controls the push-id bridge.
 */
package com.torroren.android.sdk.campaign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torroren.android.sdk.ui.activities.MainTemplateActivity;
import com.torroren.android.sdk.ui.views.webview.AdvancedWebView;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AnimIds;
import unnamed.ViewIds;
import unnamed.LayoutRes;
import unnamed.AppConfigManager;
import unnamed.ThemeColors;
import unnamed.CampaignChromeClient;
import unnamed.UrlSchemeType;
import unnamed.SdkPreferences;
import unnamed.UrlProvider;
import unnamed.SpinnerDrawable;
import unnamed.WebViewListener;
import unnamed.SdkLog;
import unnamed.PageType;
import unnamed.ViewStyler;
import unnamed.IncidentBean;

@EActivity
@OptionsMenu(resName = "av_web_view")
public class CampaignActivity extends AppCompatActivity implements WebViewListener
{
    /**
     * Intent extra key. When its string is non-empty, it replaces the provider's URL as the page
     * to open.
     */
    public static final String PUSH_NOTIFICATION_LINK = "isPushNotificationLink";

    protected String url = null;
    /**
     * Set in onCreate only when url is non-null. If it stays null, loadContent does nothing.
     */
    protected UrlSchemeType scheme = null;
    protected String pushLink = "";
    /**
     * Set by onPause; while it is true, loadWebUrl skips the progress spinner setup.
     */
    protected boolean paused = false;
    /**
     * Lets onPageFinished hide the loading panel only once per load; onPause clears it.
     */
    protected boolean pageLoaded = false;
    /**
     * True while a back press is finishing the activity; onResume clears it.
     */
    protected boolean exiting = false;
    
    /**
     * Set when the URL was handed to an external video app, so the activity closes when the user
     * comes back to it.
     */
    protected boolean finishOnResume = false;

    protected ProgressBar progressBar;

    @ViewById
    public AdvancedWebView webView;

    @Bean
    protected IncidentBean incidentBean;

    @Bean
    protected UrlProvider urlProvider;

    @Bean
    protected ViewStyler styler;
    
    @Pref
    protected SdkPreferences prefs;

    /**
     * Content frame of the web layout, read back through getCustomViewContainer.
     */
    private FrameLayout customViewContainer;
    private CampaignChromeClient chromeClient;

    private View customView;

    /** Whether the page now shown is on the portal, the only origin given the push id. */
    private volatile boolean onPortal;

    /**
     * These static accessors let other classes read and set the private view fields of a given
     * activity; setCustomView returns the value it stored.
     */
    public static View getCustomView(CampaignActivity instance)
    {
        return instance.customView;
    }

    public static View setCustomView(CampaignActivity instance, View customView)
    {
        instance.customView = customView;
        return instance.customView;
    }

    public static FrameLayout getCustomViewContainer(CampaignActivity instance)
    {
        return instance.customViewContainer;
    }

    protected UrlSchemeType resolveScheme(String url)
    {
        if (url.matches("(.*)youtube(.*)") || url.matches("youtube://(.*)") || url.matches("(.*)youtu.be(.*)")) {
            return UrlSchemeType.SCHEME_YOUTUBE;
        } else if (url.matches("music://(.*)")) {
            return UrlSchemeType.SCHEME_AUDIO;
        } else {
            return UrlSchemeType.SCHEME_URL;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // getString yields null when the extra is missing, which replaces the empty default;
            // the check below handles both null and empty.
            pushLink = extras.getString(PUSH_NOTIFICATION_LINK);
        }

        if (pushLink != null && pushLink.isEmpty() == false){
            url = pushLink;
        } else {
            url = urlProvider.getUrl();
        }
        
        finishOnResume = false;
        
        if (url != null)
        {
            scheme = resolveScheme(url);

            boolean simpleUrl = scheme == UrlSchemeType.SCHEME_URL
                                && (!url.contains("http://")
                                    && !url.contains("https://")
                                    && !url.contains("file:///android_asset/"));

            if (simpleUrl)
            {
                url = "https://" + url;
            }
        }

        // Runs only after url and scheme are settled, since loadContent reads both.
        loadContent();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every layout set through here gets its toolbar configured, so each layout passed in
        // needs a view with the toolbar id.
        setupToolbar();
    }

    /**
     * Makes the layout's toolbar the action bar, with an up arrow and no title text or icon. It
     * then colours the toolbar, and on Lollipop and later the status and navigation bars, from the
     * app's theme colours.
     */
    protected void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon((Drawable) null);

        final ThemeColors colors = AppConfigManager.getInstance().getThemeColors();

        // status bar for lollipop should always be colored
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            // The flag is needed for the bar colours to take effect. Both bars use the status bar
            // colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppConfigManager.getInstance().getThemeColors().getStatusBarColor());
            window.setNavigationBarColor(AppConfigManager.getInstance().getThemeColors().getStatusBarColor());
        }

        toolbar.setBackgroundColor(colors.getToolbarColor());
    }

    /**
     * Filled by setupToolbar on each setContentView.
     */
    public Toolbar toolbar;
    ActionBar actionBar;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Back, forward and refresh act on the web view and consume the event even when there is
        // no history to move through. Home closes the activity.
        int id = item.getItemId();
        if (id == ViewIds.menu_back) {
            if (webView.canGoBack())
                webView.goBack();
            return true;
        } else if (id == ViewIds.menu_forward) {
            if (webView.canGoForward())
                webView.goForward();
            return true;
        } else if (id == ViewIds.menu_refresh) {
            webView.reload();
            return true;
        } else if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        exiting = false;
        
        // Set when an external video app was launched. Returning here closes this screen, which
        // was given no content.
        if (finishOnResume) {
            super.finish();
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The order matters: first the fragment back stack, then any fullscreen view, then web
        // history, and only then leaving the activity.
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every entry on the stack at
            // once.
            fm.popBackStack(null, 1);
            return;
        }

        if (webView != null) {
            /* Show non-standard view's parent when in fullscreen and return */
            if (hasCustomView()) {
                hideCustomView();
                return;
            }

            if (webView.canGoBack())
            {
                webView.goBack();
            } else {
                exiting = true;
                super.onBackPressed();
                finish();
            }
        }
        else
        {
            exiting = true;
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        paused = true;
        // Cleared so that the next onPageFinished hides the loading panel again.
        pageLoaded = false;
    }

    /**
     * With REUSE the body runs at once when already on the UI thread and is posted otherwise. When
     * no URL was found, scheme is null, nothing loads and no layout is set.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void loadContent()
    {
        if (scheme != null)
        {
            if (scheme.equals(UrlSchemeType.SCHEME_YOUTUBE))
            {
                // Only a successful launch schedules finishing. On failure, openInVideoApp has
                // already loaded the page in the web view.
                finishOnResume = openInVideoApp(url);
            }
            else if (scheme.equals(UrlSchemeType.SCHEME_URL))
            {
                loadWebUrl(url);
            }
            else
            {
                SdkLog.debug("No scheme detected, showing default URL");
                // Reached for SCHEME_AUDIO URLs, which get a fixed layout instead of the page.
                setContentView(LayoutRes.result_default_authentic);
            }

            overridePendingTransition(AnimIds.pull_in_right, AnimIds.push_out_left);
        }
    }

    private void loadWebUrl(String url)
    {
        // This must come first. It builds the toolbar and, in the generated subclass, rebinds
        // webView from the new layout, which the calls below rely on.
        setContentView(LayoutRes.activity_result_webview);

        findViewById(ViewIds.btnContinue).setVisibility(View.GONE);

        // The spinner takes its colour from the theme's progress colour.
        if (!paused)
        {
            progressBar = (ProgressBar) findViewById(ViewIds.pbWebviewResult);

            SpinnerDrawable spinner = new SpinnerDrawable();
            spinner.setColor(AppConfigManager.getInstance().getThemeColors().getProgressColor());
            progressBar.setIndeterminateDrawable(spinner);
        }

        webView.configure(true, true);
        webView.setListener(this, this);

        customViewContainer = (FrameLayout) findViewById(ViewIds.content);

        chromeClient = new CampaignChromeClient(this);

        webView.setWebChromeClient(chromeClient);

        // Exposed to page script as avIncidentReport. Bridge methods run on a WebView background
        // thread, not the UI thread. performClick closes the main template screen and this one,
        // and opens the main activity on the incident service page.
        webView.addJavascriptInterface(new Object()
        {
            @JavascriptInterface
            public void performClick()
            {
                SdkLog.debug("ResultActivity, performClick");
                SdkLog.debug("ResultActivity, " + prefs.getResultMessageField().get());
                if (MainTemplateActivity.instance != null)
                {
                    MainTemplateActivity.instance.finish();
                }

                final Intent intent = new Intent(getBaseContext(), AppConfigManager.getInstance().getMainActivityClass());
                intent.putExtra("page", PageType.INCIDENT_SERVICE);
                startActivity(intent);
                finish();
            }
        }, "avIncidentReport");

        // The push-id bridge is added only when the first URL is on the portal. The comparison
        // ignores case and uses a fixed Locale, so the lowercasing does not change with the device
        // language.
        if (url.toLowerCase(Locale.ENGLISH).startsWith("https://portal.example/"))
        {
            webView.addJavascriptInterface(new Object()
            {
                @JavascriptInterface
                public String getPushNotificationID()
                {
                    SdkLog.debug("ResultActivity, getPushNotificationID");

                    // Pages of other origins reached from the portal get no id.
                    return onPortal ? prefs.getPushNotificationIdField().get() : null;
                }
            }, "AvPushNotification");
        }

        webView.loadUrl(url);
    }

    /**
     * True while a fullscreen view is shown; onBackPressed then hides that view instead of
     * navigating.
     */
    public boolean hasCustomView()
    {
        return customView != null;
    }

    public void hideCustomView()
    {
        chromeClient.onHideCustomView();
    }

    /**
     * Returns true once an app accepts the ACTION_VIEW intent. If none can handle it, it logs the
     * error, loads the same URL in the web view and returns false, so the activity stays open.
     */
    private boolean openInVideoApp(String url)
    {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (ActivityNotFoundException e)
        {
            SdkLog.error(e.getMessage());
            e.printStackTrace();

            SdkLog.debug("No video app installed");
            loadWebUrl(url);
            return false;
        }

        return true;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon)
    {
        onPortal = url.toLowerCase(Locale.ENGLISH).startsWith("https://portal.example/");
        findViewById(ViewIds.loadingPanel).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl)
    {

    }

    @Override
    public void onPageFinished(String url)
    {
        // Only the first finish after a load or pause hides the panel. onProgressChanged also
        // hides it at 100 percent, whichever happens first.
        if (!pageLoaded)
        {
            pageLoaded = true;

            if (webView != null)
            {
                findViewById(ViewIds.loadingPanel).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onProgressChanged(int progress)
    {
        if (progress == 100)
        {
            findViewById(ViewIds.loadingPanel).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDownloadRequested(String url, String fileName, String mimeType, long contentLength, String contentDisposition, String userAgent)
    {

    }

    @Override
    public void onLinkRequest(String url)
    {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        // Forwarded so the web view can complete requests it started. Skipped when no web view is
        // bound.
        if (webView != null)
        {
            webView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Origin and callback of a pending web geolocation request. They must be set before the result
     * for request code 101 arrives, or that result goes unanswered.
     */
    public String geoOrigin = null;
    public GeolocationPermissions.Callback geoCallback = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        // Code 101 answers the stored geolocation request: a grant gives allow and retain, a
        // denial gives neither. An empty result, as when the request is cancelled, answers
        // nothing.
        switch (requestCode)
        {
            case 101:
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        if (geoCallback != null && geoOrigin != null)
                        {
                            geoCallback.invoke(geoOrigin, true, true);
                        }
                    }
                    else
                    {
                        if (geoCallback != null && geoOrigin != null)
                        {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    }
                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
