/*
 * Shows the end-user license in a WebView loaded from a bundled HTML asset chosen by the device
 * language, with a loading panel shown until the page finishes. applyIcon tints the header icon
 * once the views are bound. loadEula sets up and reloads the WebView on every onResume. A mailto
 * link in the page opens the user's email app through createEmailIntent instead of navigating.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.ColorIds;
import unnamed.DrawableIds;

@EFragment(resName = "fragment_license_eula")
public class LicenseEulaTemplateFragment extends AbstractHandlingFragment {
    @ViewById
    protected WebView webView;
    @ViewById
    protected ImageView iconView;
    @ViewById
    protected RelativeLayout loadingPanel;

    @AfterViews
    protected void applyIcon() {
        final Resources resources = this.getResources();
        Drawable icon = resources.getDrawable(DrawableIds.ic_therms_page);
        icon.setColorFilter(new LightingColorFilter(0x000000, resources.getColor(ColorIds.icon_color)));
        iconView.setImageDrawable(icon);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadEula();
    }

    public void loadEula() {
        // show the loading panel until the page has finished loading
        if (loadingPanel != null) loadingPanel.setVisibility(View.VISIBLE);

        // enable javascript and plugins
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Initial scale 1 with the wide viewport and overview mode makes the page open zoomed out
        // to fit its full width.
        webView.setInitialScale(1);

        webView.setWebChromeClient(new WebChromeClient());
        // onPageFinished hides the panel with INVISIBLE, so it keeps its space in the layout.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // remove the loading panel
                if (loadingPanel != null) loadingPanel.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // handle mailto links
                if (url.startsWith("mailto:")) {
                    // MailTo.parse splits the address, subject, body and cc out of the link; a
                    // part absent from the link comes back as null.
                    MailTo mt = MailTo.parse(url);
                    Intent i = createEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                    getActivity().startActivity(i);

                    view.reload();
                    // Returning true keeps the WebView from loading the mailto URL itself; any
                    // other URL returns false and loads in the WebView.
                    return true;
                } else {
                    return false;
                }
            }
        });

        // get language and load eula html
        switch (Locale.getDefault().getLanguage()) {
            case "de": // deutsch
                webView.loadUrl("file:///android_asset/eula_de.html");
                break;
            case "zh": // china
                webView.loadUrl("file:///android_asset/eula_cn.html");
                break;
            case "ja": // japan
                webView.loadUrl("file:///android_asset/eula_ja.html");
                break;
            default: // default english
                webView.loadUrl("file:///android_asset/eula_en.html");
                break;
        }
    }

    /**
     * message/rfc822 limits the chooser to email apps. Null parts from the mailto link are passed
     * through as they are; a cc goes in as the array that email apps read.
     */
    public static Intent createEmailIntent(String address, String subject,
                                           String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        return intent;
    }
}
