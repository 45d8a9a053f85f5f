/*
 * UrlStore kept in a HashMap for the instance's lifetime. A repeated key replaces the earlier URL,
 * and an absent key reads as null.
 */
package unnamed;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MemoryUrlStore implements UrlStore {

    private Map<String, URL> urls;

    public MemoryUrlStore() {
        urls = new HashMap<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putUrl(String key, URL url) {
        urls.put(key, url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URL getUrl(String key) {
        return urls.get(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeUrl(String key) {
        urls.remove(key);
    }
}
