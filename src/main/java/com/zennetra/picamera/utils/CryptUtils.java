package com.zennetra.picamera.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures of the captcha/SMS requests: lower-case hex SHA-256 of the signed string, and the
 * captcha answer as lower-case hex HMAC-SHA256 under the customer key (placeholder, as the other
 * keys of the project).
 */
public class CryptUtils {
    private static final String CUSTOMER_KEY = "YOUR_CUSTOMER_KEY";

    public static String generateSign(String content) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String hmacSHA256Encrypt(String content) {
        return hmacSHA256Encrypt(content, CUSTOMER_KEY);
    }

    /** Lower-case hex HMAC-SHA256 of the content under the given key. */
    public static String hmacSHA256Encrypt(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
