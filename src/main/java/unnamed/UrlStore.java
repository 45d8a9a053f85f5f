package unnamed;

import java.net.URL;

/**
 * URL Storage interface - intended to give access to storage of {@link URL} objects
 */
public interface UrlStore {

    /**
     * Put a URL into storage
     */
    void putUrl(String key, URL url);

    /**
     * Get a URL from storage
     */
    URL getUrl(String key);

    /**
     * Remove a URL from storage
     */
    void removeUrl(String key);
}
