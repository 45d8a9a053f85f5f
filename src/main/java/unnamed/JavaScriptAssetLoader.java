package unnamed;

import android.content.res.AssetManager;
import android.webkit.JavascriptInterface;

import com.torroren.android.sdk.AVApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JavaScriptAssetLoader {

    /**
     * Callable from page JavaScript once an instance is added to a WebView. Only methods with this
     * annotation are exposed, and they run on the WebView's bridge thread rather than the UI
     * thread.
     */
    @JavascriptInterface
    public String getJQueryMinJs() {
        SdkLog.debug("JQuery loading, getJQueryMinJs");
        return readAsset("jquery.min.js");
    }

    @JavascriptInterface
    public String getJQueryMobileMinJs() {
        SdkLog.debug("JQuery loading, getJQueryMobileMinJs");
        return readAsset("jquery.mobile.min.js");
    }

    @JavascriptInterface
    public String getJQueryMobileMinCss() {
        SdkLog.debug("JQuery loading, getJQueryMobileMinCss");
        return readAsset("jquery.mobile.min.css");
    }

    /**
     * Helper to read the contents of a page through Android assets folder
     *
     * @param page: asset file name
     * @return String with page contents
     */
    protected String readAsset(String page) {
        SdkLog.debug("JQuery loading, Reading for page: " + page);

        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;

        try {
            // On an error, whatever was read so far is returned, possibly an empty string.
            AssetManager am = AVApplication.getStoredContext().getAssets();
            //open file and read lines
            in = new BufferedReader(new InputStreamReader(am.open(page)));
            String str;
            while ((str = in.readLine()) != null) {
                // Each line keeps its line break, so line comments and line-ended statements stay.
                buf.append(str).append('\n');
            }
        } catch (IOException e) {
            SdkLog.errorWithThrowable("Problem reading asset",e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SdkLog.errorWithThrowable("Problem reading asset",e);
                }
            }
        }
        // Logs the whole asset text on every read.
        SdkLog.debug("JQuery loading, Page content:\n" + buf.toString());
        return buf.toString();
    }
}
