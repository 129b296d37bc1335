/*
 * Static helpers shared by the client library: blank-string checks, reading a stream fully into
 * UTF-8 text, closing without throwing, and reading Android system properties through reflection,
 * with an int variant built on the string one.
 */
package com.sky.clientcommon;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public class CommonUtils {
    /**
     * True for null, empty or blank text.
     */
    public static boolean isStringInvalid(String str) {
        // trim() makes whitespace-only text such as "   " count as invalid too.
        return str == null || str.trim().isEmpty();
    }

    /**
     * Reads the whole stream as UTF-8 text; the stream is closed afterwards only when close is true.
     */
    public static String readStream(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1; the whole body is held in memory before
            // it is returned.
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are decoded only after the full read, so a multibyte character split across
            // two chunks is not broken.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // In the finally block, so when close is true the stream is closed even if reading
            // throws.
            if (close) silentClose(in);
        }
    }

    /**
     * Closes c, ignoring null and any error.
     */
    public static void silentClose(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            // Close errors are only printed, and the caller carries on as if the close had
            // succeeded.
            e.printStackTrace();
        }
    }

    /**
     * android.os.SystemProperties.get(key, def), by reflection; def when it can't be read.
     */
    public static String getSystemProperties(String key, String def) {
        try {
            // SystemProperties is a hidden platform class, so it is looked up by name; any
            // failure, such as a missing class or denied access, falls back to def.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * The system property as an int; def when it is unset or not a number.
     */
    public static int getSystemPropertiesInt(String key, int def) {
        String value = getSystemProperties(key, "");
        try {
            // Example: " 42 " gives 42, while "" or "abc" give def; the empty default passed above
            // makes an unset key take the isStringInvalid branch.
            return isStringInvalid(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
