/*
 * Encodes bytes to standard Base64 text and decodes it back, using the '+' and '/' alphabet and
 * '=' padding. Two lookup tables are filled once in the static block. encode turns each three
 * input bytes into four table characters and pads the last one or two bytes. decode first compacts
 * away spaces, tabs and line breaks, then reverses the mapping and uses the padding in the final
 * group to trim the output. decode reports a bad length, an illegal character or nonzero leftover
 * bits by returning null.
 */
package com.obtara.common.sdk.utils;

/**
 * Base64编解码
 */
public final class Base64Utils {
    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for any character outside the alphabet, '='
     * included; isBase64Char guards lookups.
     */
    private final static byte[] decodeTable;
    /**
     * Inverse of decodeTable: index 0 to 63 gives the alphabet character.
     */
    private static final char[] encodeTable;

    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];

        for (int i = 0; i < decodeTable.length; ++i) {
            // Start every slot as invalid so only the ranges set below count as Base64 characters.
            decodeTable[i] = -1;
        }
        // For example, 'C' maps to 2, 'c' to 28 and '2' to 54.
        for (int i = 'Z'; i >= 'A'; --i) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; --i) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; --i) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; ++i) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; ++i, ++j) {
            encodeTable[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; ++i, ++j) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isBase64Char(char b) {
        // The b < 128 check keeps non-ASCII chars from indexing past the 128-entry table.
        return b < 128 && decodeTable[b] != -1;
    }

    //=============================encode=============================


    /**
     * 编码Base64输出
     */
    public static String encode(byte[] sArr) {
        if (sArr == null) {
            return null;
        }

        int sLen = sArr.length;
        if (sLen == 0) {
            return "";
        }

        // Number of full three-byte groups; sLen*8/24 equals sLen/3.
        int numberTriplets = sLen * 8 / 24;
        int strLen = sLen / 3;
        boolean before24 = sLen % 3 != 0;
        // Output length rounds up to a whole four-char group: 4 bytes give 8 chars, 3 bytes give
        // 4.
        int dLen = before24 ? (strLen + 1) * 4 : sLen * 4 / 3;

        char[] destArr = new char[dLen];

        int sIndex = 0, dIndex = 0;
        for (int i = 0; i < numberTriplets; ++i) {
            byte l0 = sArr[sIndex++];
            byte l1 = sArr[sIndex++];
            byte l2 = sArr[sIndex++];

            byte b4 = (byte) (l1 & 0xf);
            byte b3 = (byte) (l0 & 0x3);
            // Java bytes are signed, so >> on a negative byte fills with 1 bits; the XOR with 0xc0
            // clears the two filled bits so b1 stays within 0..63, and b2 and b5 use 0xf0 and 0xfc
            // the same way for their 4-bit and 2-bit shifts.
            byte b1 = (byte) ((l0 & ~0x7f) == 0 ? l0 >> 2 : (l0 >> 2) ^ 0xc0);
            byte b2 = (byte) ((l1 & ~0x7f) == 0 ? l1 >> 4 : (l1 >> 4) ^ 0xf0);
            byte b5 = (byte) ((l2 & ~0x7f) == 0 ? l2 >> 6 : (l2 >> 6) ^ 0xfc);

            // Example: bytes 0x4D 0x61 0x6E give b1=19 'T', (1<<4)|6=22 'W', (1<<2)|1=5 'F' and
            // 0x6E&0x3f=46 'u', so "Man" encodes to "TWFu".
            destArr[dIndex++] = encodeTable[b1];
            destArr[dIndex++] = encodeTable[(b3 << 4) | b2];
            destArr[dIndex++] = encodeTable[(b4 << 2) | b5];
            destArr[dIndex++] = encodeTable[l2 & 0x3f];
        }

        // 将最后剩余的1个或者2个字符（8Bit或者16Bit）扩张到词汇表
        if (sLen % 3 == 1) {
            // One leftover byte fills two characters, its low 2 bits shifted to the top of the
            // second, and the last two positions become '='.
            sIndex = sLen - 1;
            dIndex = dLen - 4;
            byte l0 = sArr[sIndex];
            byte b3 = (byte) (l0 & 0x3);
            byte b1 = (byte) ((l0 & ~0x7f) == 0 ? l0 >> 2 : (l0 >> 2) ^ 0xc0);
            destArr[dIndex++] = encodeTable[b1];
            destArr[dIndex++] = encodeTable[b3 << 4];
            destArr[dIndex++] = '=';
            destArr[dIndex++] = '=';
        } else if (sLen % 3 == 2) {
            // Two leftover bytes fill three characters, the last holding the second byte's low 4
            // bits shifted up by 2, followed by one '='.
            sIndex = sLen - 2;
            dIndex = dLen - 4;
            byte l0 = sArr[sIndex++];
            byte l1 = sArr[sIndex];
            byte b4 = (byte) (l1 & 0xf);
            byte b3 = (byte) (l0 & 0x3);
            byte b1 = (byte) ((l0 & ~0x7f) == 0 ? l0 >> 2 : (l0 >> 2) ^ 0xc0);
            byte b2 = (byte) ((l1 & ~0x7f) == 0 ? l1 >> 4 : (l1 >> 4) ^ 0xf0);
            destArr[dIndex++] = encodeTable[b1];
            destArr[dIndex++] = encodeTable[(b3 << 4) | b2];
            destArr[dIndex++] = encodeTable[b4 << 2];
            destArr[dIndex++] = '=';
        }
        return new String(destArr);
    }

    //================================decode=============================

    /**
     * 解码Base64输入
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }

        char[] sArr = str.toCharArray();
        // Whitespace is squeezed out in place, so sLen counts only the characters now at the front
        // of sArr.
        int sLen = removeWhitespace(sArr);
        if (sLen % 4 != 0) {
            return null; //长度必需是4的倍数（字符）
        }
        int numberTriplets = sLen / 4;
        // An empty or all-whitespace string decodes to an empty array.
        if (numberTriplets == 0) {
            return new byte[0];
        }
        // Sized for full groups; when the last group has padding the bytes are copied into a
        // shorter array below.
        byte[] destArr = new byte[numberTriplets * 3];

        int sIndex = 0, dIndex = 0;
        // All groups but the last are decoded here; the last is handled apart because only it may
        // carry padding.
        for (int i = 0; i < numberTriplets - 1; ++i) {
            char l0 = sArr[sIndex++];
            char l1 = sArr[sIndex++];
            char l2 = sArr[sIndex++];
            char l3 = sArr[sIndex++];

            if (!isBase64Char(l0) || !isBase64Char(l1) || !isBase64Char(l2) || !isBase64Char(l3)) {
                return null; //返回null代表非法字符
            }

            byte b0 = decodeTable[l0];
            byte b1 = decodeTable[l1];
            byte b2 = decodeTable[l2];
            byte b3 = decodeTable[l3];
            // Table values are 0..63, so these shifts and masks rebuild three 8-bit bytes from
            // four 6-bit values; the byte cast drops bits above 8 from b2 << 6.
            destArr[dIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            destArr[dIndex++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            destArr[dIndex++] = (byte) ((b2 << 6) | b3);
        }

        byte[] result = null;
        // 处理最后一组4个字符，可能含有填充符
        char l0 = sArr[sIndex++];
        char l1 = sArr[sIndex++];
        char l2 = sArr[sIndex++];
        char l3 = sArr[sIndex++];

        // If either of the first two characters is invalid, result stays null; so it does when l2
        // is '=' but l3 is not.
        if (isBase64Char(l0) && isBase64Char(l1)) {
            byte b0 = decodeTable[l0];
            byte b1 = decodeTable[l1];
            if (isBase64Char(l2) && isBase64Char(l3)) {
                byte b2 = decodeTable[l2];
                byte b3 = decodeTable[l3];
                destArr[dIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                destArr[dIndex++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                destArr[dIndex] = (byte) (b3 | (b2 << 6));
                result = destArr;
            } else if (isPadding(l2) && isPadding(l3)) {
                if ((b1 & 0xf) != 0)// 最后一个encode的char的最后4个bit必需为0
                {
                    return null;
                }
                // Example: "TQ==" gives b0=19, b1=16; 16 & 0xf is 0, and (19<<2)|(16>>4)=77, so
                // one byte 'M' follows the earlier groups at index dIndex.
                byte[] tmp = new byte[(numberTriplets - 1) * 3 + 1];
                System.arraycopy(destArr, 0, tmp, 0, (numberTriplets - 1) * 3);
                tmp[dIndex] = (byte) ((b0 << 2) | (b1 >> 4));
                result = tmp;
            } else if (!isPadding(l2) && isPadding(l3)) {
                byte b2 = decodeTable[l2];
                if ((b2 & 0x3) != 0)// 最后一个encode的char的最后2个bit必需为0
                {
                    return null;
                }
                // Example: "TWE=" gives 19, 22, 4; 4 & 0x3 is 0, so bytes 77 and (6<<4)|1=97 are
                // kept.
                byte[] tmp = new byte[(numberTriplets - 1) * 3 + 2];
                System.arraycopy(destArr, 0, tmp, 0, (numberTriplets - 1) * 3);
                tmp[dIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                tmp[dIndex] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                result = tmp;
            }
        }
        return result;
    }


    /**
     * 从字符数组中移除空白字符，性能为O(n)
     */
    private static int removeWhitespace(char[] data) {
        // Copies non-whitespace chars toward the front of the same array and returns how many were
        // kept; slots past that count keep their old contents.
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static boolean isPadding(char byteValueToCheck) {
        return byteValueToCheck == '=';
    }

    private static boolean isWhitespace(char byteToCheck) {
        // Only space, CR, LF and tab are dropped; any other character is left for the decoder to
        // judge.
        return byteToCheck == ' ' || byteToCheck == '\r' || byteToCheck == '\n' || byteToCheck == '\t';
    }
}
