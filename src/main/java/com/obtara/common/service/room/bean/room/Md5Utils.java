/*
 * Turns a string into lowercase MD5 hex: md5Hex encodes the text as UTF-8, md5Digest hashes the
 * bytes into the 16-byte digest, and each byte becomes two hex digits, giving 32 characters.
 */
package com.obtara.common.service.room.bean.room;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5Hex(String data) {
        byte[] bytes;
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            bytes = md5Digest(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is refused.
            bytes = md5Digest(data.getBytes());
        }
        StringBuilder hexString = new StringBuilder();
        byte[] digest = bytes;
        int length = digest.length;
        for (int i = 0; i < length; i++) {
            // The unsigned byte plus 256 lies in 256..511, which is always three hex digits;
            // dropping the first keeps a zero-padded pair, e.g. 0x0A gives 266, then "10a", then
            // "0a".
            hexString.append(Integer.toString((digest[i] & 255) + 256, 16).substring(1));
        }
        return hexString.toString();
    }

    public static byte[] md5Digest(byte[] data) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(data);
            return mDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
