package com.umeng.umverify.utils;

import android.util.Base64;

/** Stand-in for the Umeng one-tap SDK's codec helper (closed, not served): Base64 without line breaks. */
public final class CodecUtils {
    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
