/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. The key is the UTF-8 bytes of a
 * string, and the caller passes the parameter spec, which in CBC is normally the IV. String calls
 * go through cryptString, which Base64-encodes ciphertext on the way out and decodes it on the way
 * in, then hands raw bytes to cryptBytes. cryptBytes builds a fresh Cipher per call via
 * createCipher. Null or empty input gives an empty result, and any failure in the crypto work is
 * swallowed and returned as null.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具。
 */
public class AesUtil {

    /**
     * Every cipher uses this transformation, and the key length picks AES-128, 192 or 256, so the
     * key string must encode to 16, 24 or 32 UTF-8 bytes or init fails.
     */
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static final String EMPTY = "";
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static String encryptString(String value, String key, AlgorithmParameterSpec param) {
        return cryptString(value, key, param, Cipher.ENCRYPT_MODE);
    }

    public static String decryptString(String value, String key, AlgorithmParameterSpec param) {
        return cryptString(value, key, param, Cipher.DECRYPT_MODE);
    }

    /**
     * Modes other than encrypt or decrypt throw rather than return null, so only bad data is
     * silenced; decrypt expects Base64 without line breaks, and a value that decodes to zero bytes
     * returns the empty string.
     */
    public static String cryptString(String value, String key, AlgorithmParameterSpec param, int mode) {
        if ((mode != Cipher.ENCRYPT_MODE) && (mode != Cipher.DECRYPT_MODE)) {
            throw new IllegalArgumentException("wrong mode.");
        }
        if (value == null || value.length() == 0) {
            return EMPTY;
        }

        try {
            byte[] rawBytes = null;
            if (mode == Cipher.ENCRYPT_MODE) {
                // Plaintext bytes use the platform default charset, and the decrypt branch below
                // rebuilds the string with that same default.
                rawBytes = value.getBytes();
            } else if (mode == Cipher.DECRYPT_MODE) {
                rawBytes = Base64.decode(value.getBytes(), Base64.NO_WRAP);
            }
            if (rawBytes == null || rawBytes.length == 0) {
                return EMPTY;
            }
            // A null result from cryptBytes makes encodeToString or new String throw, and the
            // catch below turns that into null.
            byte[] result = cryptBytes(rawBytes, key, param, mode);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(result, Base64.NO_WRAP);
            } else if (mode == Cipher.DECRYPT_MODE) {
                return new String(result);
            }
            return null;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * A new Cipher is built and initialised on every call, so callers never share cipher state;
     * the checked exceptions go to the caller, and cryptBytes catches them.
     */
    public static Cipher createCipher(String key, AlgorithmParameterSpec paramSpec, int mode)
            throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, keySpec, paramSpec);
        return cipher;
    }

    public static byte[] encryptBytes(byte[] source, String key, AlgorithmParameterSpec param) {
        return cryptBytes(source, key, param, Cipher.ENCRYPT_MODE);
    }

    public static byte[] decryptBytes(byte[] source, String key, AlgorithmParameterSpec param) {
        return cryptBytes(source, key, param, Cipher.DECRYPT_MODE);
    }

    /**
     * Returns the cipher output, an empty array for null or empty source, or null if key setup or
     * doFinal fails, for example with a bad key length or ciphertext whose padding does not check
     * out.
     */
    public static byte[] cryptBytes(byte[] source, String key, AlgorithmParameterSpec param, int mode) {
        if ((mode != Cipher.ENCRYPT_MODE) && (mode != Cipher.DECRYPT_MODE)) {
            throw new IllegalArgumentException("wrong mode.");
        }
        if (source == null || source.length == 0) {
            return EMPTY_BYTES;
        }
        try {
            Cipher cipher = createCipher(key, param, mode);
            if (cipher == null) return EMPTY_BYTES;
            return cipher.doFinal(source);
        } catch (Throwable ignored) {

        }
        return null;
    }
}
