/*
 * Converts short values to raw bytes laid out in the device's native byte order. shortArrayToBytes
 * walks the array and calls shortToBytes for each value. shortToBytes asks isNativeBigEndian for
 * the platform order and hands it to shortToBytesOrdered, which splits the value into two bytes.
 * Every method here except shortToBytesOrdered first lets the patch proxy supply the result.
 */
package com.obtara.module.room.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteOrder;

/**
 * 短整型数组转换为字节数组
 */

public class ShortByteConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 数组转换
     */
    public static byte[] shortArrayToBytes(short[] values) {
        PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{values}, null, changeQuickRedirect, true, 28314, new Class[]{short[].class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // Two bytes per value, with value i landing at indexes 2i and 2i+1. An empty input gives
        // an empty result.
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            byte[] b = shortToBytes(values[i]);
            for (int j = 0; j < 2; j++) {
                bytes[i * 2 + j] = b[j];
            }
        }
        return bytes;
    }

    /**
     * 按本机字节序将 short 转换为 2 字节数组
     *
     * @param value short整数
     * @return 一个字节数组
     */
    public static byte[] shortToBytes(short value) {
        PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[]{new Short(value)}, null, changeQuickRedirect, true, 28315, new Class[]{short.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // The order comes from the platform, so every value in one array is written in the same
        // order.
        return shortToBytesOrdered(value, isNativeBigEndian());
    }

    /***
     * 判断系统内是内存排序顺序是否为MSB
     */
    public static boolean isNativeBigEndian() {
        PatchProxyResult proxyResult = com.meituan.robust.PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28316, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    /***
     *
     * @param value short 的值
     * @param MSB 如果内存中的内数是MSB的则是true，否则就是false
     * @return 包含byte的数组
     */
    public static byte[] shortToBytesOrdered(short value, boolean MSB) {
        // short在内存中是2 byte
        byte[] ret = new byte[2];
        // Both branches take the low byte, then shift right by 8; only the fill direction differs.
        // For 0x1234, big-endian gives {0x12, 0x34} and little-endian gives {0x34, 0x12}.
        if (MSB) {
            // 内存中按照MSB排序 最左边是MSB 最右边是LSB 大端存储
            for (int i = ret.length - 1; i >= 0; i--) {
                ret[i] = (byte) (value & 0xff);
                // The compound shift narrows back to short. Sign bits shifted in for negative
                // values never reach the two kept bytes, so -2 yields the bytes 0xFF and 0xFE.
                value >>= 8;
            }
        } else {
            // 内存中按照LSB排序 最左边是LSB 最右边是MSB,小端存储
            for (int i = 0; i < ret.length; i++) {
                ret[i] = (byte) (value & 0xff);
                value >>= 8;
            }
        }
        return ret;
    }
}
