package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileStreamSource extends StreamSource {

    public File file;
    public FileInputStream stream;

    public FileStreamSource(String filePath) throws FileNotFoundException {

        file = new File(filePath);
        setLength(file.length());
        stream = new FileInputStream(filePath);
        setStream(stream);
        // The key uses the path as given, e.g. "a.mp4-1024", while StreamSource(File) uses the
        // absolute path.
        setKey(String.format("%s-%d", filePath, file.length()));
    }
}
