package com.zennetra.picamera.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text of the offline device-list cache (gzip bytes as US-ASCII text).
 */
public class Base64 {
    /** Decodes Base64 text, read in the given charset, into bytes. */
    public static byte[] decode(String text, String charset) throws UnsupportedEncodingException {
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(charset));
    }

    public static String encode(byte[] data) throws UnsupportedEncodingException {
        return new String(java.util.Base64.getEncoder().encode(data), "US-ASCII");
    }
}
