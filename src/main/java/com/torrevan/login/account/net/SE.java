/*
 * Encrypts and decrypts bytes and Base64 text with AES under one of two keys chosen by MODETYPE:
 * CENTERMODE uses centerkey and every other mode uses key. One shared instance holds the ciphers,
 * and getInstance rebuilds it whenever a different mode is asked for. The static DO_ methods wrap
 * getInstance, convert text as UTF-8 and return null or "" instead of throwing when input is empty
 * or a cipher step fails.
 */
package com.torrevan.login.account.net;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE {

    public enum MODETYPE {
        NONE,
        LOCALMODE,//local
        CENTERMODE//center
    }

    public static String key = new String(
            Base64.decode(String.valueOf(new char[] {}), Base64.DEFAULT));

    public static String centerkey = new String(
            Base64.decode(String.valueOf(new char[] {}), Base64.DEFAULT));

    private Cipher encrypt;

    private Cipher decrypt;

    private SecretKeySpec skeySpec;

    private static SE instance = null;

    private MODETYPE type;

    /**
     * Synchronized so two threads cannot both build an instance; switching modes replaces the
     * shared one, e.g. LOCALMODE, CENTERMODE, LOCALMODE builds three instances.
     */
    public synchronized static SE getInstance(MODETYPE type) {
        if (instance == null || instance.type != type)
            instance = new SE(type);
        return instance;
    }

    private SE(MODETYPE type) {
        this.type = type;
        init(type);
    }

    /**
     * Returns "" for null or empty input or on failure; Base64.DEFAULT inserts line breaks into
     * long output.
     */
    public static String DO_ENCRYPT_BASE64(MODETYPE type, String sstr) {
        if("".equals(sstr)|| TextUtils.isEmpty(sstr))
            return "";
        try {
            byte[] enc =sstr.getBytes("utf-8");
            return Base64.encodeToString(getInstance(type).encrypt(enc), Base64.DEFAULT);
        }catch (Exception e) {e.printStackTrace();}
        return "";
    }

    /**
     * Unlike the Base64 variant, returns null, not "", for empty input or failure; doPost writes
     * this result directly.
     */
    public static byte[] DO_ENCRYPT(MODETYPE type, String sstr) {
        if(TextUtils.isEmpty(sstr)) return null;
        try {
            byte[] enc =sstr.getBytes("utf-8");
            return getInstance(type).encrypt(enc);
        }catch (Exception e) {e.printStackTrace();}
        return null;
    }

    public static String DO_DECRYPT_BASE64(MODETYPE type, String estr) {
        if(TextUtils.isEmpty(estr)) return "";
        try {
            byte[] ebyte = Base64.decode(estr, Base64.DEFAULT);
            byte[] dbyte =getInstance(type).decrypt(ebyte, 0, ebyte.length);
            return new String(dbyte, "utf-8");
        } catch (Exception e) {e.printStackTrace();}
        return "";
    }

    /**
     * Returns "" for null or empty input, for an empty plaintext, or when decrypt gives null and
     * dbyte.length throws into the catch.
     */
    public static String DO_DECRYPT(MODETYPE type, byte[] ebyte) {
        if (ebyte!=null&&ebyte.length>0)
        try {
            byte[] dbyte =getInstance(type).decrypt(ebyte, 0, ebyte.length);
            if (dbyte.length>0)
            return new String(dbyte, "utf-8");
        } catch (Exception e) {e.printStackTrace();}
        return "";
    }

    private void init(MODETYPE type) {
        byte[] raw = null;
        try {
            raw = key.getBytes("ASCII");
            if (type == MODETYPE.CENTERMODE) {
                raw = centerkey.getBytes("ASCII");
            }

            skeySpec = new SecretKeySpec(raw, "AES");
            // The bare "AES" transformation leaves mode and padding to the provider's default, so
            // both ends must agree on it.
            encrypt = Cipher.getInstance("AES");
            encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

            decrypt = Cipher.getInstance("AES");
            decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Returns null for null or empty input or a doFinal failure; doFinal resets the cipher, so the
     * same Cipher serves the next call.
     */
    public byte[] encrypt(byte[] bytes) {
        byte[] data=null;
        if (bytes!=null&&bytes.length>0)
        try {
            data = encrypt.doFinal(bytes);
        } catch (Exception e) {e.printStackTrace();}
        return data;
    }

    /**
     * Returns null when bytes is null, count is not positive, or doFinal fails, e.g. on a padding
     * error from a wrong key.
     */
    public byte[] decrypt(byte[] bytes, int offset, int count) {
        byte[] data=null;
        if (bytes!=null&&count>0)
        try {
            data = decrypt.doFinal(bytes, offset, count);
        } catch (Exception e) {e.printStackTrace();}
        return data;
    }

}
