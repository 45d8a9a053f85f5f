/*
 * Converts a Serializable to Java serialization bytes written as two lowercase hex digits per
 * byte, and back again. Errors are logged and turned into "" or null rather than thrown.
 */
package com.torroren.android.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.SdkLog;

/**
 * Turns a serializable object into a hex string and back, so it can be stored as text.
 */
public class ObjectSerializer {

    public static String serialize(Serializable object) {
        if (object == null) {
            // Null input and write errors both give the empty string, which deserialize turns back
            // into null.
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes.toByteArray()) {
                // A Byte formats as unsigned, so 10 becomes "0a" and -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException e) {
            SdkLog.errorWithThrowable("ObjectSerializer, serialize", e);
            return "";
        }
    }

    /**
     * Returns null for an empty or unreadable string.
     */
    public static Object deserialize(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // With an odd length, the last character is dropped.
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Parsing "ff" gives 255, which the byte cast turns back into -1.
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException | ClassNotFoundException | NumberFormatException e) {
            SdkLog.errorWithThrowable("ObjectSerializer, deserialize", e);
            return null;
        }
    }
}
