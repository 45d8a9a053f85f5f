/*
 * Shows one legal document in a web view with a themed loading spinner: variant 0 loads the EULA
 * URL and any other variant loads the terms URL, both picked by the device language. The layout id
 * and variant come from the arguments that newInstance sets. onCreateView reads them before
 * loadContent runs on the bound views. The web view listener shows and hides the spinner as pages
 * load and turns mailto links into an email send intent. URLs ending in .pdf are wrapped in the
 * Google Docs viewer before loading.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torroren.android.sdk.ui.views.webview.AdvancedWebView;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.AppConfigManager;
import unnamed.SpinnerDrawable;
import unnamed.WebViewListener;

@EFragment
public class LicenseMultiViewContentFragment extends Fragment {

    private static final String ARG_FRAGMENT = "fragment";
    private static final String ARG_VARIANT = "variant";

    @ViewById
    protected AdvancedWebView webView;

    @ViewById
    protected ProgressBar progressBar;

    /**
     * newInstance keeps this value in the arguments, so a recreated page shows the same document.
     */
    private int variant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null, so the fragment has to come from newInstance or be given
        // both keys; the layout to inflate is chosen by the caller.
        int layoutId = getArguments().getInt(ARG_FRAGMENT);
        variant = getArguments().getInt(ARG_VARIANT);
        return inflater.inflate(layoutId, container, false);
    }

    @AfterViews
    protected void loadContent() {
        // spinner
        SpinnerDrawable spinnerDrawable = new SpinnerDrawable();
        spinnerDrawable.setColor(AppConfigManager.getInstance().getThemeColors().getSpinnerColor());
        progressBar.setIndeterminateDrawable(spinnerDrawable);

        webView.configure(true, true);
        webView.setListener(this, new WebViewListener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // progressBar is checked because callbacks can arrive after onDestroyView has set
                // the field to null.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                // Reaching 100 percent hides the spinner even before onPageFinished arrives.
                if (newProgress == 100 && progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onUrlLoading(String url) {
                if (url.startsWith("mailto:")) {
                    // The link is split into recipient, subject, body and cc and handed to an
                    // email app, and the web view is then reloaded.
                    MailTo mt = MailTo.parse(url);

                    String to = mt.getTo();

                    String subject = mt.getSubject();
                    String text = mt.getBody();
                    String cc = mt.getCc();

                    Intent email = createEmailIntent(to, subject, text, cc);
                    getActivity().startActivity(email);
                    webView.reload();
                } else {
                    // Any other navigation shows the spinner until onPageFinished or 100 percent
                    // progress hides it.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onDownloadRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimeType, String contentContentDisposition) {

            }
        });

        if (this.variant == 0) {
            String url = AppConfigManager.getInstance().getEulaUrl(Locale.getDefault().getLanguage());

            // PDF documents are shown through the Google Docs viewer
            String baseDocsUrl = "https://docs.google.com/gview?embedded=true&url=";
            // The check lowercases the URL first, so a URL ending in "EULA.PDF" still matches and
            // gets the viewer prefix. Other URLs load unchanged, and the URL is appended without
            // encoding.
            String fullUrl = url.toLowerCase(Locale.ENGLISH).endsWith(".pdf") ? baseDocsUrl + url : url;
            webView.loadUrl(fullUrl);
        } else {
            final String url = AppConfigManager.getInstance().getTermsUrl(Locale.getDefault().getLanguage());

            // PDF documents are shown through the Google Docs viewer
            String baseDocsUrl = "https://docs.google.com/gview?embedded=true&url=";
            String fullUrl = url.toLowerCase(Locale.ENGLISH).endsWith(".pdf") ? baseDocsUrl + url : url;
            webView.loadUrl(fullUrl);
        }
    }

    public static Intent createEmailIntent(String to, String subject, String text, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type asks for apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // cc is wrapped in an array only when present; a null cc stores a null extra.
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] {cc});
        return intent;
    }

    public static LicenseMultiViewContentFragment newInstance(int fragmentResourceId, int variant) {
        // The subclass is created so that its views get bound and loadContent is called.
        LicenseMultiViewContentFragment fragment = new LicenseMultiViewContentFragment_();
        // onCreateView overwrites this field from the arguments, so the value stored in the Bundle
        // is the one that counts.
        fragment.variant = variant;

        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT, fragmentResourceId);
        args.putInt(ARG_VARIANT, variant);
        fragment.setArguments(args);

        return fragment;
    }
}
