package unnamed;

import android.graphics.Bitmap;

/**
 * What a page shown in an AdvancedWebView reports; a listener overrides what it uses.
 */
public interface WebViewListener {

    default void onPageStarted(String url, Bitmap favicon) {
    }

    default void onPageFinished(String url) {
    }

    default void onPageError(int errorCode, String description, String failingUrl) {
    }

    default void onProgressChanged(int progress) {
    }

    default void onDownloadRequested(String url, String fileName, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    /** A link to a page outside the one shown was tapped. */
    default void onLinkRequest(String url) {
    }

    /** The page is about to load another URL. */
    default void onUrlLoading(String url) {
    }
}
