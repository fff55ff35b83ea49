/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing the ciphertext as
 * Base64 text through Base64Codec. Both directions use the same IV field and a key derived from a
 * Base64 key string. Both print any exception and return null instead of throwing.
 */
package com.ixnolio.appnitpglibrary.util;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static String iv = "fedcba9876543210";

    public static String encrypt(String value, String pKey) {
        IvParameterSpec ivspec;
        Key keyspec;
        String retVal = null;
        try {
            ivspec = new IvParameterSpec(iv.getBytes());

            keyspec = deriveKey(pKey);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            // Plaintext is turned into bytes as UTF-8 before encryption.
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            retVal = new String(Base64Codec.encode(encrypted));

        } catch (Exception ex) {
            System.out.println(ex);
        }

        return retVal;
    }

    public static String decrypt(String encrypted, String key) {
        IvParameterSpec ivspec;
        Key keyspec;
        String retVal = null;
        try {
            ivspec = new IvParameterSpec(iv.getBytes());

            keyspec = deriveKey(key);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] decrypted = cipher.doFinal(Base64Codec.decode(encrypted));
            // Decrypted bytes are decoded with the platform default charset, not an explicit one.
            retVal = new String(decrypted);

        } catch (Exception ex) {
            System.out.println(ex);
        }

        return retVal;
    }

    /**
     * Base64-decodes the key and copies it into exactly 32 bytes for a 256-bit AES key. A 24-byte
     * key gains 8 zero bytes; a 40-byte key keeps only its first 32. A key whose length is not a
     * multiple of 4 makes decodeRange throw.
     */
    private static Key deriveKey(String keyStr) {

        byte[] arr = Base64Codec.decode(keyStr);
        byte[] keyValue = Arrays.copyOf(arr, 32);
        return new SecretKeySpec(keyValue, "AES");
    }
}
