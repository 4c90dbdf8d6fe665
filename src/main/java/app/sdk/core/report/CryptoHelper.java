/*
 * Encrypts and decrypts byte payloads with one AES key held by a lazily created singleton. The
 * constructor decodes a Base64 constant into keyString and builds one cipher for each direction.
 * The static helpers convert between UTF-8 text, raw bytes and Base64, and they reach the ciphers
 * through getInstance. Every helper catches its own exceptions, prints them and returns null or an
 * empty string instead of throwing.
 */
package app.sdk.core.report;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    public static CryptoHelper instance;

    /**
     * Static but set by the constructor, so it holds the key text of the most recently constructed
     * instance.
     */
    public static String keyString = "";
    public SecretKeySpec keySpec;
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    public CryptoHelper() {
        byte[] decode = Base64.decode("BASE64_AES_KEY_PLACEHOLDER", Base64.DEFAULT);
        keyString = new String(decode);
        initCiphers();

    }

    /**
     * Synchronized, so concurrent first calls through this method create only one instance.
     */
    public static synchronized CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    /**
     * Returns null for null text, and also for empty text, because encrypt skips zero-length
     * input.
     */
    public static byte[] encryptToBytes(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] originBytes = text.getBytes("utf-8");
            return CryptoHelper.getInstance().encrypt(originBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null text gives an empty string; Base64.DEFAULT output contains line breaks every 76
     * characters.
     */
    public static String encryptToBase64(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] originBytes = text.getBytes("utf-8");
            byte[] encryptedBytes = CryptoHelper.getInstance().encrypt(originBytes);
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reverse of encryptToBase64; bad Base64 or a failed decryption ends in the catch and yields
     * an empty string.
     */
    public static String decryptFromBase64(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] encryptedBytes = Base64.decode(text, Base64.DEFAULT);
            byte[] decryptedBytes = CryptoHelper.getInstance().decrypt(encryptedBytes, 0, encryptedBytes.length);
            return new String(decryptedBytes, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decrypts the whole array; GameTimeReporter passes the raw response body here, and a null
     * body gives an empty string.
     */
    public static String decryptToString(byte[] encryptedBytes) {
        if (encryptedBytes == null) {
            return "";
        }

        try {
            byte[] decryptedBytes = CryptoHelper.getInstance().decrypt(encryptedBytes, 0, encryptedBytes.length);
            return new String(decryptedBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Key bytes come from keyString as ASCII, so the key is as long as that string. If setup
     * throws, the exception is only printed, and later encrypt or decrypt calls fail inside their
     * own catch and return null.
     */
    private void initCiphers() {
        try {
            byte[] keyBytes = keyString.getBytes("ASCII");
            keySpec = new SecretKeySpec(keyBytes, "AES");

            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or empty input or when doFinal throws; the same Cipher object serves
     * every call.
     */
    public byte[] encrypt(byte[] bytes) {
        byte[] result = null;

        if (bytes != null && bytes.length > 0) {
            try {
                result = encryptCipher.doFinal(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * offset and length select the ciphertext slice; a non-positive length returns null without
     * touching the cipher.
     */
    public byte[] decrypt(byte[] bytes, int offset, int length) {
        byte[] result = null;
        if (bytes != null && length > 0) {
            try {
                result = decryptCipher.doFinal(bytes, offset, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
