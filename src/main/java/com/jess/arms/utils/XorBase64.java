package com.jess.arms.utils;

/**
 * The channel payload in the APK signing block is XOR-obfuscated. This build decodes no hidden
 * data: decode gives back no text, and the caller then keeps its default channel.
 */
final class XorBase64 {
    static final String DEFAULT_KEY = "";

    private XorBase64() {
    }

    static String decode(String payload, String key) {
        return "";
    }
}
