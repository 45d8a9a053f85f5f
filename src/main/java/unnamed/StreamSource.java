/*
 * Pairs an input stream with its length and a key. The File constructor fills all three at once,
 * while the empty constructor leaves them to the setters.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

/**
 * Holds an InputStream as well as info about the stream
 */
public class StreamSource {

    private InputStream stream;
    private long length;
    private String key;
    private Map<String, String> metadata;

    /**
     * stream and key stay null and length stays 0 until they are set.
     */
    public StreamSource() {
    }

    public StreamSource(File file) throws FileNotFoundException {
        length = file.length();
        stream = new FileInputStream(file);
        // The key joins the absolute path and the length, so /tmp/a.bin of 2048 bytes gives
        // "/tmp/a.bin-2048".
        key = String.format("%s-%d", file.getAbsolutePath(), length);
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }
}
