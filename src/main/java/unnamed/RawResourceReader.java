/*
 * Reads a raw resource fully into memory and returns it as UTF-8 text, falling back to the
 * platform default charset.
 */
package unnamed;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class RawResourceReader {
    public static String readRawResource(Resources r, int rawResource) {

        InputStream inputStream = r.openRawResource(rawResource);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;

        try {
            // If an IOException occurs mid-read, it is logged and the bytes read so far are still
            // decoded, so a partial string comes back.
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            SdkLog.errorWithThrowable("Cannot read from resource", e);
        }

        String json;

        try {
            json = byteArrayOutputStream.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            json = byteArrayOutputStream.toString();
        }

        return json;
    }
}
