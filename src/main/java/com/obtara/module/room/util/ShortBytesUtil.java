/*
 * Converts 16-bit samples to bytes in the device's native byte order, writing two bytes per short
 * one after another.
 */
package com.obtara.module.room.util;

import java.nio.ByteOrder;

public class ShortBytesUtil {

    public static byte[] shortsToBytes(short[] shorts) {
        // Twice the input length, since short i fills bytes i*2 and i*2+1.
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            byte[] temp = shortToBytes(shorts[i]);
            for (int j = 0; j < temp.length; j++) {
                bytes[i * 2 + j] = temp[j];
            }
        }
        return bytes;
    }

    public static byte[] shortToBytes(short data) {
        return shortToBytesWithOrder(data, isBigEndian());
    }

    public static boolean isBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    /**
     * Example: 0x1234 gives {0x12, 0x34} for big endian and {0x34, 0x12} otherwise. Masking with
     * 0xff keeps only the low byte at each step, so negative values split correctly as well.
     */
    public static byte[] shortToBytesWithOrder(short data, boolean bigEndian) {
        byte[] bytes = new byte[2];
        if (bigEndian) {
            for (int i = bytes.length - 1; i >= 0; i--) {
                bytes[i] = (byte) (data & 0xff);
                data = (short) (data >> 8);
            }
        } else {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (data & 0xff);
                data = (short) (data >> 8);
            }
        }
        return bytes;
    }
}
