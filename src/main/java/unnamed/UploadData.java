package unnamed;

/**
 * What the upload confirmation reports about one uploaded recording.
 */
public class UploadData {
    public final String fileName;
    public final String checksum;
    public final String uploadTime;

    public UploadData(String fileName, String checksum, String uploadTime) {
        this.fileName = fileName;
        this.checksum = checksum;
        this.uploadTime = uploadTime;
    }
}
