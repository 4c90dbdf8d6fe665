/*
 * Hashes a string with MessageDigest and returns the digest as lower-case hex, or null when the
 * input is null or blank or when the algorithm lookup or hashing fails.
 */
package com.bellevel.sdk.util;

import java.security.MessageDigest;

public class EncryptUtils {

    public static String md5(String src) {
        return encrypt(src, "md5");
    }

    public static String sha(String src) {
        return encrypt(src, "sha");
    }

    private static String encrypt(String src, String algorithm) {
        String out = null;
        if (null == src || src.trim().length() == 0) {
            return null;
        }
        if (null == algorithm || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(algorithm);
            messagedigest.reset();
            messagedigest.update(src.getBytes("UTF-8"));
            out = hex(messagedigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a two-digit pair: byte
            // 0x0A becomes 0x10A, "10a", then "0a".
            int bt = b & 0xff | 0x100;
            String str = Integer.toHexString(bt);
            sb.append(str.substring(1, 3));
        }
        return sb.toString();
    }
}
