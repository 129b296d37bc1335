/*
 * Computes MD5 hex digests of a file's contents, a string or a byte array, and a SHA-256 hex
 * digest of a string. Each public method gets a fresh MessageDigest and feeds it the input. The
 * raw digest goes to byteArrayToHexString, which uses byteToHexString and the hexDigits table to
 * turn each byte into two lowercase hex characters. No state is shared between calls apart from
 * the constant tables. In the MD5 methods, missing or empty input and digest failures give an
 * empty string rather than an exception.
 */
package com.sky.clientcommon;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final String DIGEST_ALGORITHM_MD5 = "MD5";
    /**
     * Indexed by a value from 0 to 15 to get that nibble's lowercase hex character.
     */
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * Returns "" when the file is null or absent; otherwise reads it in 1024-byte chunks, so a
     * large file is never held in memory whole.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.exists()) {
            return "";
        }

        String retval = "";
        FileInputStream in = null;
        try {
            int readed = -1;
            in = new FileInputStream(file);

            MessageDigest md5;
            byte[] buffer = new byte[1024];
            md5 = MessageDigest.getInstance(DIGEST_ALGORITHM_MD5);
            // A read may return fewer than 1024 bytes, so only the first readed bytes of the
            // buffer go into the digest.
            while ((readed = in.read(buffer, 0, 1024)) != -1) {
                md5.update(buffer, 0, readed);
            }

            retval = byteArrayToHexString(md5.digest());

        } catch (FileNotFoundException e) {
            Log.w("ContentValues", "get file md5 failed. error: " + e.getMessage());
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            retval = "";
        } catch (NoSuchAlgorithmException e) {
            Log.w("ContentValues", "get file md5 failed. error: " + e.getMessage());
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            retval = "";
        } catch (IOException e) {
            Log.w("ContentValues", "get file md5 failed. error: " + e.getMessage());
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            retval = "";
        } finally {
            // Runs on success and after each caught failure; in is still null here if the file
            // could not be opened.
            CommonUtils.silentClose(in);
        }

        return retval;
    }

    public static String getStringMD5(String str) {
        // Input that isStringInvalid rejects returns "" at once.
        if (CommonUtils.isStringInvalid(str))
            return "";

        String retval = "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance(DIGEST_ALGORITHM_MD5);
            // getBytes() uses the platform default charset, so how non-ASCII text is hashed
            // depends on that charset.
            retval = byteArrayToHexString(md5.digest(str.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            Log.w("ContentValues", "getStringMD5 failed. error: " + e.getMessage());
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }

        return retval;
    }

    public static String getByteArrayMd5(byte[] input) {
        // Both null and zero-length arrays return "", not the digest of empty input.
        if (input == null || input.length == 0) {
            return "";
        }

        String retval = "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance(DIGEST_ALGORITHM_MD5);
            retval = byteArrayToHexString(md5.digest(input));
        } catch (NoSuchAlgorithmException e) {
            Log.w("ContentValues", "getByteArrayMd5 failed. error: " + e.getMessage());
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }

        return retval;
    }

    /**
     * A 16-byte MD5 digest gives 32 characters, and a 32-byte SHA-256 digest gives 64.
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }

        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed, so negatives are shifted into 0–255 before being split into high
        // and low nibbles; for example, byte -1 becomes 255, giving d1=15 and d2=15, which is
        // "ff".
        int n = b;
        if (n < 0)
            n = n + 256;

        int d1 = n / 16;
        int d2 = n % 16;

        return hexDigits[d1] + hexDigits[d2];
    }

    public static String getStringSha256(String data) {
        MessageDigest messageDigest;

        String encodedata = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            // Encodes as UTF-8 explicitly, unlike getStringMD5, so this hash does not depend on
            // the default charset.
            messageDigest.update(data.getBytes(Charset.forName("UTF-8")));
            encodedata = byteArrayToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encodedata;
    }
}
