/*
 * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex digits, 32
 * characters in all; %02x keeps leading zeros, so byte 0x0a becomes "0a".
 */
package com.belnemex.sdk.net.utilss;

import java.security.MessageDigest;

public class MD5 {
    /**
     * 32 位小写 MD5
     */
    public static String getMD5String(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
