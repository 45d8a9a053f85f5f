/*
 * Wraps AES in string helpers. One argument seeds a SecureRandom that drives an AES KeyGenerator
 * in deriveKey, and the resulting key encrypts or decrypts the other argument. A round trip only
 * works if deriveKey returns the same key for the same seed, which depends on the SecureRandom
 * implementation obtained there. encryptToBase64 hex-encodes the ciphertext and then
 * Base64-encodes that text, and decryptFromBase64 peels both layers off before decrypting. The
 * Latin-1 and byte variants skip the text layers, and the hex helpers at the end serve both paths.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {

    /**
     * Shared static 16-byte buffer; decryptFromBase64 overwrites its leading bytes, so every
     * caller and thread sees the same array.
     */
    private final static byte[] KEY_BUFFER = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

    /**
     * Used for both KeyGenerator and Cipher; with no mode or padding named, Cipher.getInstance
     * uses the provider's default transformation for AES.
     */
    private static final String ALGORITHM = "AES";

    /**
     * The first argument seeds the key and the second is the plaintext. Example: a 16-byte
     * ciphertext becomes 32 hex chars, which Base64.DEFAULT encodes as 44 chars plus a trailing
     * newline.
     */
    public static String encryptToBase64(String data, String keyData) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] raw = deriveKey(data.getBytes());
        byte[] encrypted = encryptAes(raw, keyData.getBytes());

        return Base64.encodeToString(bytesToHex(encrypted).getBytes(), Base64.DEFAULT);
    }

    /**
     * The first argument seeds the key and encodedKey carries the Base64-wrapped hex ciphertext. A
     * key that differs from the one used to encrypt surfaces as BadPaddingException.
     */
    public static String decryptFromBase64(String unencrypted, String encodedKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] raw = unencrypted.getBytes();
        // Copies min(seed length, 16) bytes. A 5-byte seed fills slots 0–4 and leaves the rest of
        // the buffer as earlier calls left it, while a 40-byte seed copies only 16.
        int availableLength = raw.length < KEY_BUFFER.length ? raw.length : KEY_BUFFER.length;
        System.arraycopy(raw, 0, KEY_BUFFER, 0, availableLength);

        String decodedKey = new String(Base64.decode(encodedKey, Base64.DEFAULT));
        byte[] key = decryptAes(deriveKey(unencrypted.getBytes()), hexToBytes(decodedKey));
        return new String(key);
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char (0–255), so getBytes("ISO-8859-1") on the
     * result gives back the same bytes.
     */
    public static String encryptToLatin1String(String input, byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] encryptedByteArray = encryptBytes(input, key);

        return new String(encryptedByteArray, "ISO-8859-1");
    }

    /**
     * Converts key back to bytes with ISO-8859-1, one byte per char, and passes it to decryptBytes
     * with input as the seed.
     */
    public static byte[] encryptToBytes(String input, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = key.getBytes("ISO-8859-1");

        return decryptBytes(input, keyBytes);
    }

    /**
     * input seeds the key and key is the data encrypted.
     */
    public static byte[] encryptBytes(String input, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encryptAes(deriveKey(input.getBytes()), key);
    }

    public static byte[] decryptBytes(String input, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decryptAes(deriveKey(input.getBytes()), key);
    }

    /**
     * Seeds a SecureRandom with baseKey and lets the AES KeyGenerator draw the key from it. It
     * tries 256, then 192, then 128 bits, keeping the first size init accepts. A failure at 128
     * propagates as an unchecked exception.
     */
    private static byte[] deriveKey(byte[] baseKey) throws NoSuchAlgorithmException, NoSuchProviderException {

        KeyGenerator key_gen = KeyGenerator.getInstance(ALGORITHM);

        SecureRandom random;

        // From API 17 it asks a named provider for the generator; older devices use the default
        // lookup.
        if(Build.VERSION.SDK_INT >= 17) {
            random = SecureRandom.getInstance("", "Crypto");
        } else {
            random = SecureRandom.getInstance("");
        }

        // Runs before any random bytes are drawn, so the generator starts from this seed.
        random.setSeed(baseKey);

        try {
            // Key length in bytes follows the accepted size: 32 for 256, 24 for 192, 16 for 128.
            key_gen.init(256, random);
        } catch (Exception e) {
            try {
                key_gen.init(192, random);
            } catch (Exception e2) {
                key_gen.init(128, random);
            }
        }

        SecretKey secret = key_gen.generateKey();
        return secret.getEncoded();
    }

    /**
     * The key must be 16, 24 or 32 bytes, or init throws InvalidKeyException. doFinal processes
     * the whole input in one call.
     */
    @SuppressLint("GetInstance")
    private static byte[] encryptAes(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec sks = new SecretKeySpec(key, ALGORITHM);

        Cipher cipher = Cipher.getInstance(ALGORITHM);

        cipher.init(Cipher.ENCRYPT_MODE, sks);

        byte[] encrypted = cipher.doFinal(input);

        return encrypted;
    }

    /**
     * input must be a whole ciphertext made with the same key. Otherwise doFinal throws
     * IllegalBlockSizeException or BadPaddingException.
     */
    @SuppressLint("GetInstance")
    private static byte[] decryptAes(byte[] key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec sks = new SecretKeySpec(key, ALGORITHM);

        Cipher cipher = Cipher.getInstance(ALGORITHM);

        cipher.init(Cipher.DECRYPT_MODE, sks);

        byte[] decrypted = cipher.doFinal(input);

        return decrypted;
    }

    /**
     * Uses the platform default charset; for example "A" gives "41".
     */
    public static String hexOf(String input) {
        return bytesToHex(input.getBytes());
    }

    public static String hexToString(String input) {
        byte[] encryptBytes = hexToBytes(input);
        return new String(encryptBytes);
    }

    /**
     * Reads the input two chars at a time, so an odd trailing char is dropped ("4A1" gives
     * {0x4A}). Non-hex chars throw NumberFormatException, and "FF" parses to 255, which byteValue
     * turns into -1.
     */
    public static byte[] hexToBytes(String input) {

        int len = input.length() / 2;

        byte[] encryptBytes = new byte[len];

        for (int i = 0; i < len; i++)
        {
            encryptBytes[i] = Integer.valueOf(input.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return encryptBytes;
    }

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * null yields an empty string rather than an exception. Each byte becomes two uppercase
     * digits, so the output is exactly twice the input length.
     */
    public static String bytesToHex(byte[] bytes)
    {
        if (bytes == null)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++)
        {
            appendHexByte(sb, bytes[i]);
        }

        return sb.toString();
    }

    private static void appendHexByte(StringBuilder sb, byte bval)
    {
        // The mask is needed because the byte is sign-extended: for 0xFF (-1), -1 >> 4 is still
        // -1, and & 0x0F gives 15, i.e. 'F'.
        sb.append(HEX_DIGITS.charAt((bval >> 4) & 0x0F)).append(HEX_DIGITS.charAt(bval & 0x0F));
    }
}
