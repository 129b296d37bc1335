/*
 * Converts strings to and from gzip bytes as UTF-8. zip and unzip throw IllegalArgumentException
 * on null or empty input and return an empty result on IOException. unzip uses isZipped to pass
 * data without a gzip header through as plain text.
 */
package com.zennetra.picamera.utils;

import com.sky.clientcommon.MLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    private static final String TAG = "GzipUtil";

    public static byte[] zip(final String str) {
        if ((str == null) || (str.length() == 0)) {
            throw new IllegalArgumentException("Cannot zip null or empty string");
        }
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream()) {
            // The inner try closes the gzip stream before toByteArray, which writes the gzip
            // trailer; reading byteOut before that would give incomplete data.
            try (GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut)) {
                gzipOut.write(str.getBytes(StandardCharsets.UTF_8));
            }
            return byteOut.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e(TAG, "zip error:" + e);
        }
        return new byte[0];
    }

    public static String unzip(final byte[] compressed) {
        if ((compressed == null) || (compressed.length == 0)) {
            throw new IllegalArgumentException("Cannot unzip null or empty bytes");
        }
        // Data without the gzip header is decoded with the platform default charset, not UTF-8.
        if (!isZipped(compressed)) {
            MLog.e(TAG, "not isZipped");
            return new String(compressed);
        }
        try (ByteArrayInputStream byteIn = new ByteArrayInputStream(compressed)) {
            try (GZIPInputStream gzipIn = new GZIPInputStream(byteIn)) {
                try (InputStreamReader inputStreamReader = new InputStreamReader(gzipIn, StandardCharsets.UTF_8);
                     BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    StringBuilder unzipped = new StringBuilder();
                    char[] buffer = new char[4096];
                    int count;
                    // Characters are read as they are, so line breaks are kept.
                    while ((count = bufferedReader.read(buffer)) != -1) {
                        unzipped.append(buffer, 0, count);
                    }
                    return unzipped.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e(TAG, "unzip error:" + e);
        }
        return "";
    }

    /**
     * GZIP_MAGIC is 0x8b1f, stored low byte first, so a gzip stream starts 0x1f, 0x8b. Arrays
     * shorter than two bytes are never treated as gzip.
     */
    public static boolean isZipped(final byte[] compressed) {
        return compressed.length >= 2
                && (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }
}
