/*
 * Streams a file through an MD5 digest in 8 KB chunks and returns the digest as lower-case hex; a
 * read error or a missing algorithm is logged and gives an empty string.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads a file's MD5 checksum as lower-case hex.
 */
public class FileDataUtils {

    /**
     * Returns "" when the file cannot be read.
     */
    public static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte prints as two zero-padded hex digits, with negative bytes shown
                // unsigned: 10 becomes "0a" and -1 becomes "ff", so the 16 digest bytes give 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            SdkLog.errorWithThrowable("FileDataUtils, checksum of " + file, e);
            return "";
        }
    }
}
