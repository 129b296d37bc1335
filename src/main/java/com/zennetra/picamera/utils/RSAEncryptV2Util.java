/*
 * Applies hybrid encryption to text. encrypt makes a fresh 256-bit AES key, encrypts the UTF-8
 * text with it, wraps that key with the given RSA public key, and joins both Base64 parts as
 * "key:data". decrypt splits that string, unwraps the AES key with the RSA private key and
 * decrypts the data. Any Exception or Error yields null instead of being thrown.
 */
package com.zennetra.picamera.utils;

import android.util.Base64;

import com.sky.clientcommon.MLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RSAEncryptV2Util {
    private static String TAG = "RSAEncryptV2Util";


    /**
     * ECB uses no IV, so the two Base64 parts plus the private key are all that decrypt needs.
     */
    private static final String AES_CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";
    private static final int AES_KEY_SIZE = 256;
    private static final String ALGORITHMS = "RSA";
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";//  TODO 填充方式，这里是 ECB 模式

    public static String encrypt(String privateText, byte[] publicKeyEncoded) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHMS);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyEncoded));


            KeyGenerator aesKeyGen = KeyGenerator.getInstance(AES_ALGORITHM);
            // A new random key is made on every call, so encrypting the same text twice gives
            // different output.
            aesKeyGen.init(AES_KEY_SIZE);
            SecretKey aesKey = aesKeyGen.generateKey();
            Cipher aesCipher = Cipher.getInstance(AES_CIPHER_TRANSFORMATION);
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
            // AES encrypts the text itself, so the input length is not bounded by the RSA block
            // size as it is in RSAEncryptUtil.
            byte[] encryptedData = aesCipher.doFinal(privateText.getBytes(StandardCharsets.UTF_8));

            Cipher rsaCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Only the 32-byte AES key goes through RSA, which is within the PKCS#1 limit for any
            // RSA key of 512 bits or more (64 - 11 = 53 bytes).
            byte[] encryptedAesKey = rsaCipher.doFinal(aesKey.getEncoded());

            String encAESbase64Str = Base64.encodeToString(encryptedAesKey, Base64.NO_WRAP);
            String encDatabase64Str = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
            // Standard Base64 never contains ':', so decrypt can split on the colon without
            // ambiguity.
            return encAESbase64Str + ":" + encDatabase64Str;
        } catch (Exception | Error e) {
            MLog.i(TAG, "encrypt error:" + e);
            return null;
        }
    }

    public static String decrypt(String cipherText, byte[] privateKeyEncoded) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHMS);
            PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyEncoded));

            String[] parts = cipherText.split(":");
            // Exactly two parts are required; the exception thrown here is caught below and
            // becomes null.
            if (parts.length != 2) {
                throw new IllegalArgumentException("无效的输入格式");
            }
            String encryptedAESKeyBase64 = parts[0];
            String encryptedDataBase64 = parts[1];

            Cipher rsaCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            rsaCipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Apache Commons Codec decodes the single-line NO_WRAP output that encrypt produced
            // with android.util.Base64.
            byte[] decryptedAesKey = rsaCipher.doFinal(org.apache.commons.codec.binary.Base64.decodeBase64(encryptedAESKeyBase64));
            // The AES key size follows the decrypted byte length, so any valid AES key length is
            // accepted here.
            SecretKey decryptedAesKeySpec = new SecretKeySpec(decryptedAesKey, 0, decryptedAesKey.length, AES_ALGORITHM);

            Cipher aesCipher = Cipher.getInstance(AES_CIPHER_TRANSFORMATION);
            aesCipher.init(Cipher.DECRYPT_MODE, decryptedAesKeySpec);
            byte[] decryptedData = aesCipher.doFinal(org.apache.commons.codec.binary.Base64.decodeBase64(encryptedDataBase64));

            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception | Error e) {
            return null;
        }
    }
}
