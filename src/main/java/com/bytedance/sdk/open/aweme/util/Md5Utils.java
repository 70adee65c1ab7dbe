/*
 * Computes MD5 digests and renders them as lowercase hexadecimal text; both methods print any
 * exception and return null instead of throwing.
 */
package com.bytedance.sdk.open.aweme.util;

import java.security.MessageDigest;

public class Md5Utils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7'
            , '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5String(String origin) {
        String resultString = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // between charsets; a null origin ends in the catch and yields null.
            resultString = md5Hex(origin.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static String md5Hex(byte[] data) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] results = md.digest();
            // Each byte becomes two hex characters, so the 16-byte MD5 digest becomes 32
            // characters.
            char[] resultCharArray = new char[results.length * 2];
            int index = 0;
            for (byte b : results) {
                // High nibble first. For byte 0xAB (-85), b >>> 4 on the sign-extended int gives
                // 0x0FFFFFFA, and masking leaves 0xA, giving 'a'. Then b & 0xf gives 0xB, giving
                // 'b'.
                resultCharArray[index++] = HEX_DIGITS[b >>> 4 & 0xf];
                resultCharArray[index++] = HEX_DIGITS[b & 0xf];
            }

            resultString = new String(resultCharArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
