/*
 * Provides plain RSA with PKCS#1 v1.5 padding over Base64 strings. generatePublicPrivateKeys makes
 * one 2048-bit key pair per process and returns it as Base64 text. encrypt and decrypt take
 * encoded key bytes and convert between UTF-8 text and Base64 ciphertext. Neither method throws;
 * on any error both log and return an empty string.
 */
package com.zennetra.picamera.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

@Deprecated
public class RSAEncryptUtil {
    private static final String TAG = "RSAEncryptUtil";
    private static final String ALGORITHMS = "RSA";

    /**
     * Kept as Base64 text, while encrypt takes raw key bytes, so this string must be
     * Base64-decoded first.
     */
    public static String RSA_PUBLIC_KEY = "MHwwDQYJKoZIhvcNAQEBBQADawAwaAJhAJq1YBU9hop420AKoxD/6E4uzlWHUHWjtQE1O2Wzbi6iEdLu7AEDu1VPs19WvTeqJasYoi60gILBeAfXxOIVkBCLnGFwvNeWqX7YgWrY8DnTg7xaPPy3UqcwxfG4JXWE5wIDAQAB";
    /**
     * keys[0] holds the private key and keys[1] the public key, both as Base64 text with the line
     * breaks added by Base64.DEFAULT.
     */
    private static String[] keys;
    private static HashMap<String, String> maps;

    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";//  TODO 填充方式，这里是 ECB 模式

    public static String[] generatePublicPrivateKeys() throws NoSuchAlgorithmException {
        // The pair is generated only on the first call; later calls return the same array for the
        // life of the process.
        if (keys == null) {
            keys = new String[2];
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHMS);
            keyPairGenerator.initialize(2048);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            PrivateKey privateKey = keyPair.getPrivate();
            PublicKey publicKey = keyPair.getPublic();
            byte[] publicKeyBytes = publicKey.getEncoded();
            byte[] privateKeyBytes = privateKey.getEncoded();
            // getEncoded gives PKCS#8 bytes for the private key and X.509 bytes for the public
            // key, matching the key specs that decrypt and encrypt expect once the Base64 text is
            // decoded.
            String privateKeyString = Base64.encodeToString(privateKeyBytes, Base64.DEFAULT);
            String publicKeyString = Base64.encodeToString(publicKeyBytes, Base64.DEFAULT);
            keys[0] = privateKeyString;
            keys[1] = publicKeyString;
            Log.e(TAG, "publicKey:{}" + publicKeyString);
        }
        return keys;
    }

    public static String encrypt(String str, byte[] publicKey) {
        String outStr = "";
        try {
            KeyFactory factory = KeyFactory.getInstance(ALGORITHMS);
            PublicKey pubKey = factory.generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 padding limits input to one block: with a 2048-bit key the UTF-8 text may be
            // at most 245 bytes (256 - 11), and longer text fails and returns an empty string.
            byte[] encryptData = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives single-line output, matching the NO_WRAP decode in decrypt.
            outStr = Base64.encodeToString(encryptData, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt:" + e);
        }
        return outStr;
    }


    public static String decrypt(String str, byte[] privateKey) {
        String outStr = "";
        try {
            KeyFactory factory = KeyFactory.getInstance(ALGORITHMS);
            PrivateKey priKey = factory.generatePrivate(new PKCS8EncodedKeySpec(privateKey));
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            byte[] encryptData = cipher.doFinal(Base64.decode(str, android.util.Base64.NO_WRAP));
            // Bad Base64, a wrong key or bad padding all end in the catch and give an empty
            // string.
            outStr = new String(encryptData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt:" + e);
        }
        return outStr;
    }
}
