/*
 * Builds a tus upload from a file path, setting its size, an opened input stream and a
 * fingerprint.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import io.tus.java.client.TusUpload;

public class FileStreamSource extends TusUpload {

    public File file;
    public FileInputStream stream;

    public FileStreamSource(String filePath) throws FileNotFoundException {

        file = new File(filePath);
        setSize(file.length());
        stream = new FileInputStream(filePath);
        setInputStream(stream);
        // For /tmp/a.bin of 1024 bytes the fingerprint is "/tmp/a.bin-1024", so a change in length
        // gives a new fingerprint.
        setFingerprint(String.format("%s-%d", filePath, file.length()));
    }
}
