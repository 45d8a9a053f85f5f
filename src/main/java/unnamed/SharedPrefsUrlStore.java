/*
 * Stores URLs as strings in SharedPreferences under the caller's key and parses them back on read.
 * An empty key makes get return null and makes set and remove do nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;

import io.tus.java.client.TusURLStore;

/**
 * A URL store that's back by a {@link SharedPreferences} storage.
 */
public class SharedPrefsUrlStore implements TusURLStore {

    private SharedPreferences prefs;

    public SharedPrefsUrlStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URL get(String key) {
        URL url = null;
        if (key.length() != 0) {
            // An absent key reads as the empty default, which counts as no stored URL.
            String str = prefs.getString(key, "");
            if (str.length() != 0) {
                try {
                    url = new URL(str);
                } catch (MalformedURLException ignored) {
                    // A stored string that no longer parses is deleted, so later reads return null
                    // without parsing it again.
                    remove(key);
                }
            }
        }
        return url;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("deprecation")
    public void set(String key, URL url) {
        String urlStr = url.toString();
        if (key.length() != 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, urlStr);
            // apply saves in the background, while commit, used below API 9, blocks until the
            // value is written.
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("deprecation")
    public void remove(String key) {
        if (key.length() != 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
}
