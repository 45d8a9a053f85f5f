/*
 * Static checks on the running app. isSignatureValid hashes each signing certificate and compares
 * the result with a value obtained by XOR-decoding a constant and decrypting it through
 * AesHexCipher.decryptFromBase64 with a Base64 input chosen by getSignatureKey from isRooted. The
 * other checks cover the installer package prefix and emulator markers in Build fields. The XOR
 * helper is shared by isSignatureValid and decodeSecret.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public class AppIntegrityChecker {

    /**
     * isInstalledFromStore returns true only when the installer package name starts with this
     * prefix.
     */
    private final static String PACKAGE_PREFIX = "com.torroren.android";

    /**
     * XOR is its own inverse, so xorString with this key both encodes and decodes.
     */
    private final static int XOR_KEY = 0x1A;

    /**
     * getSignatureKey picks one of these two constants as the Base64 ciphertext input for
     * decryptFromBase64.
     */
    private final static String XOR_ROOTED = "";
    private final static String XOR_NOT_ROOTED = "";

    private final static String XOR_DECODE_SECRET = "";

    /**
     * Returns true at the first signature whose digest equals the decrypted value after trimming.
     * Any GeneralSecurityException or a missing package is logged and gives false, while unchecked
     * exceptions such as NumberFormatException from hex parsing propagate.
     */
    public static boolean isSignatureValid(Context ctx) {
        final String XOR_SIGNATURE_KRITO = xorString(XOR_DECODE_SECRET, XOR_KEY);

        try {
            PackageInfo info = ctx.getPackageManager().
                    getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                // "SHA" is the SHA-1 alias: a 20-byte digest, which is 28 Base64 chars plus the
                // trailing newline from Base64.DEFAULT.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);

                String key = getSignatureKey(ctx);

                byte[] decrypted = AesHexCipher.decryptFromBase64(XOR_SIGNATURE_KRITO, key).getBytes();
                String check = new String(decrypted);

                // trim drops the newline Base64.DEFAULT appends, so the comparison covers only the
                // digest text.
                if (check.trim().equals(hash.trim())) {
                    return true;
                }
            }
        } catch (GeneralSecurityException e) {
            SdkLog.errorWithThrowable("Signature validation problem", e);
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.errorWithThrowable("Signature validation problem", e);
        }

        return false;
    }

    public static boolean isInstalledFromStore(Context ctx) {
        // Returns null when no installer is recorded, which gives false.
        String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());

        if (installer != null && installer.startsWith(PACKAGE_PREFIX)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The checks are OR-ed, so a single matching marker makes the result true.
     */
    public static boolean isEmulator() {

        boolean check = false;

        check |= Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion");

        // Requires both BRAND and DEVICE to start with "generic"; one alone does not count.
        check |= ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")));
        check |= ("google_sdk".equals(Build.PRODUCT));

        return check;
    }

    public static boolean isRooted(Context context) {

        return false;

    }

    public static String decodeSecret() {

        return xorString(XOR_DECODE_SECRET, XOR_KEY);
    }

    /**
     * Flips each char with the key; for example 'A' (0x41) ^ 0x1A = 0x5B '['. Applying it twice
     * restores the input.
     */
    private static String xorString(String theString, int xorValue) {

        char xorKey = (char) xorValue;
        char[] chars = theString.toCharArray();

        for (int x = 0; x < chars.length; x++) {
            chars[x] = (char) ((int) chars[x] ^ (int) xorKey);
        }
        return String.valueOf(chars);
    }

    private static String getSignatureKey(Context ctx) {
        return isRooted(ctx) ? XOR_ROOTED : XOR_NOT_ROOTED;
    }
}
