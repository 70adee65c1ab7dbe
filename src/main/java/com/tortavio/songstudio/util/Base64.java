package com.tortavio.songstudio.util;

/** Standard Base64 (with padding) of the engine's DES codec, over java.util.Base64. */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Decodes padded or unpadded standard Base64; line breaks are ignored. */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
