/*
 * Wraps a WebView so that page start, finish, errors, URL loads, progress and downloads all go to
 * one WebViewListener, and runs a page's file chooser through the host Activity or Fragment.
 * setListener stores the host and installs the clients. The chooser is started with
 * REQUEST_CODE_FILE_PICKER, and the host must pass its onActivityResult here so that the waiting
 * page callback receives the picked files. At most one chooser callback is held at a time.
 */
package com.torroren.android.sdk.ui.views.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.WebViewListener;

/**
 * A WebView that reports its page events to a WebViewListener and lets a page pick a file.
 */
public class AdvancedWebView extends WebView {

    /** Request code of the file chooser that a page opens. */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    private WebViewListener listener;
    private Activity activity;
    private Fragment fragment;
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both flags are applied as given, so false switches JavaScript or DOM storage off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configure(boolean javaScriptEnabled, boolean domStorageEnabled) {
        getSettings().setJavaScriptEnabled(javaScriptEnabled);
        getSettings().setDomStorageEnabled(domStorageEnabled);
    }

    /**
     * The clients are installed only here; before setListener the view uses WebView's default
     * behaviour.
     */
    public void setListener(Activity activity, WebViewListener listener) {
        this.activity = activity;
        listen(listener);
    }

    public void setListener(Fragment fragment, WebViewListener listener) {
        // When a fragment is set, it starts the chooser even if an activity was set earlier.
        this.fragment = fragment;
        listen(listener);
    }

    private void listen(WebViewListener webViewListener) {
        listener = webViewListener;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.onUrlLoading(url);
                // Returning false lets the WebView load the URL itself; the listener is only
                // informed.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                listener.onProgressChanged(progress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A chooser that is still waiting gets null, which cancels its request, before the
                // new callback replaces it.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                Intent pick = params.createIntent();
                if (fragment != null) {
                    fragment.startActivityForResult(pick, REQUEST_CODE_FILE_PICKER);
                } else {
                    activity.startActivityForResult(pick, REQUEST_CODE_FILE_PICKER);
                }
                // Returning true tells the WebView that the app shows the chooser and will answer
                // the callback.
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type.
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType,
                        contentLength, contentDisposition, userAgent);
            }
        });
    }

    /**
     * Hands the file the user picked to the page that asked for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored, so the host can pass every result through.
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileCallback != null) {
            // parseResult gives null when the pick was cancelled or returned no data.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            // Clearing the callback keeps the next chooser from cancelling one that is already
            // answered.
            fileCallback = null;
        }
    }
}
