/*
 * AES encryption and decryption of strings and byte arrays, with one cached SE per MODETYPE.
 * getInstance looks the mode up in instances and creates the entry on first use. init then takes
 * the centerKey bytes for CENTERMODE and the localKey bytes for every other mode, and builds one
 * encrypt Cipher and one decrypt Cipher from that key. The static helpers convert between UTF-8
 * text, Base64 and bytes, and they turn any failure into an empty string or null instead of
 * throwing.
 */
package com.torrevan.baselib.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *  AES 加解密，每种模式缓存一个实例
 */
public class SE {

    /**
     * Built in init; stays null if init throws.
     */
    public SecretKeySpec keySpec;
    /**
     * Both ciphers are reused for every call on this instance, and each doFinal resets them for
     * the next message.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    /**
     * Last instance returned; every getInstance call overwrites it.
     */
    public static SE instance;


    //本地key
    public static String localKey = new String(Base64.decode(String.valueOf(new char[]{}), Base64.DEFAULT));
    //通用key
    public static String centerKey = new String(Base64.decode(String.valueOf(new char[]{}), Base64.DEFAULT));
    public static final HashMap<SE.MODETYPE, SE> instances = new HashMap<>();

    /**
     * synchronized, so two threads asking for the same mode end up sharing one SE.
     */
    public static synchronized SE getInstance(MODETYPE mode) {
        instance = instances.get(mode);
        if (instance == null) {
                instances.put(mode, instance = new SE(mode));
        }
        return instance;
    }

    public SE(MODETYPE mode) {
        init(mode);
    }

    /**
     * Returns null for null or empty input, or when doFinal throws, for example because init
     * failed and the cipher is null.
     */
    public byte[] encrypt(byte[] clear) {
        byte[] encrypted = null;
        if (clear != null && clear.length > 0) {
            try {
                encrypted = encryptCipher.doFinal(clear);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encrypted;
    }

    /**
     * Decrypts len bytes starting at offset. Returns null when the input is null, len is zero or
     * negative, or doFinal throws on a wrong key or bad padding.
     */
    public byte[] decrypt(byte[] encrypted, int offset, int len) {
        byte[] decrypted = null;
        if (encrypted != null && len > 0) {
            try {
                decrypted = decryptCipher.doFinal(encrypted, offset, len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decrypted;
    }

    /**
     * Empty input gives an empty string. Otherwise the UTF-8 bytes are encrypted and
     * Base64-encoded with DEFAULT flags, which insert line breaks. A null from encrypt makes
     * encodeToString throw, and the catch then returns an empty string.
     */
    public static String encryptString(MODETYPE mode, String clear) {
        if (TextUtils.isEmpty(clear)) return "";
        try {
            byte[] clearBytes = clear.getBytes("utf-8");
            byte[] encryptedBytes = SE.getInstance(mode).encrypt(clearBytes);
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static byte[] encryptBytes(MODETYPE mode, String clear) {
        if (TextUtils.isEmpty(clear)) return null;
        try {
            byte[] clearBytes = clear.getBytes("utf-8");
            return SE.getInstance(mode).encrypt(clearBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reverses encryptString by Base64-decoding, decrypting and then UTF-8-decoding. A null from
     * decrypt makes new String throw, which the catch turns into an empty string.
     */
    public static String decryptString(MODETYPE mode, String encrypted) {
        if (TextUtils.isEmpty(encrypted)) return "";
        try {
            byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] clearBytes = SE.getInstance(mode).decrypt(encryptedBytes, 0, encryptedBytes.length);
            return new String(clearBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Raw-byte form of decryptString. A null decrypt result throws at clearBytes.length and is
     * caught, and an empty result also returns an empty string.
     */
    public static String decryptBytes(MODETYPE mode, byte[] encryptedBytes) {
        if (encryptedBytes == null || encryptedBytes.length <= 0) return "";
        try {
            byte[] clearBytes = SE.getInstance(mode).decrypt(encryptedBytes, 0, encryptedBytes.length);
            if (clearBytes.length > 0) {
                return new String(clearBytes, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * center模式 使用通用key，其余模式使用本地key
     */
    public enum MODETYPE{
        NONE,
        LOCALMODE, // 本地模式
        CENTERMODE, // center模式 -> 只使用公共key数据
    }
    private void init(MODETYPE mode) {
        try {
            SecretKeySpec secretKey = null;
            byte[] key = localKey.getBytes("ASCII");

            // Only CENTERMODE switches keys, so NONE and LOCALMODE share the local key.
            if (mode == MODETYPE.CENTERMODE) // 使用center key
                key = centerKey.getBytes("ASCII");

            secretKey = new SecretKeySpec(key, "AES");
            keySpec = secretKey;
            // Plain "AES" lets the provider pick its default mode and padding.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
