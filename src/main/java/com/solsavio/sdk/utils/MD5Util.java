/*
 * Turns a string into its MD5 digest as lowercase hex, or an empty string if hashing fails.
 */
package com.solsavio.sdk.utils;

import java.security.MessageDigest;

public class MD5Util {
    public static String getMD5String(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // Masking with 0xff keeps each byte in 0..255 so it prints as exactly two digits;
                // for example, byte -1 becomes ff, and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
