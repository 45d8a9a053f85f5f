/*
 * Shows the privacy policy page in a WebView and reloads it each time the fragment resumes, with a
 * loading panel visible until the page finishes.
 */
package com.torroren.android.sdk.ui.fragments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.torroren.android.sdk.AVApplication;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_privacy_policy")
public class PrivacyPolicyTemplateFragment extends AbstractHandlingFragment
{

    @ViewById
    protected WebView webView;
    @ViewById
    protected RelativeLayout loadingPanel;

    /**
     * Runs once the views are bound; it does no setup of its own.
     */
    @AfterViews
    protected void initViews()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads on every resume, so returning to the screen fetches the page again.
        loadPage();
    }

    public void loadPage()
    {
        if (loadingPanel != null)
            loadingPanel.setVisibility(View.VISIBLE);

        // loadPage uses webView without a null check, so it must run only while a view is bound.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Wide viewport with overview mode lays the page out at full width and zooms out to fit
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setInitialScale(1);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // INVISIBLE hides the panel but keeps its layout space; the null check covers a
                // view that is already gone.
                if (loadingPanel != null)
                    loadingPanel.setVisibility(View.INVISIBLE);
            }
        });

        // The address comes from the application instance's getPrivacyPolicyUrl.
        webView.loadUrl(AVApplication.getInstance().getPrivacyPolicyUrl());
    }
}
