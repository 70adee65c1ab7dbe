package com.obtara.common.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Base64Codec provides utility routines for working with BASE64 encodings.
 */
public final class Base64Codec {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final byte[] decodeTable;
    private static final char[] encodeTable;

    static {
        // Build decode table; -1 marks characters outside the alphabet
        decodeTable = new byte[128];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (byte) 0xFF;
        }
        for (int c = 'A'; c <= 'Z'; c++) {
            decodeTable[c] = (byte) (c - 'A');
        }
        for (int c = 'a'; c <= 'z'; c++) {
            decodeTable[c] = (byte) (c - 'a' + 26);
        }
        for (int c = '0'; c <= '9'; c++) {
            decodeTable[c] = (byte) (c - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // Build encode table
        encodeTable = new char[64];
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Returns whether or not <code>c</code> is a valid base-64 character.
     *
     * @param c
     *            the character to check.
     * @return true if the character is base-64; false otherwise.
     */
    private static boolean isValidChar(char c) {
        return (c < 128) && decodeTable[c] != -1;
    }

    /**
     * Returns the Base-64 encoding of the given bytes.
     *
     * @param binaryData
     *            the bytes to encode.
     *
     * @return the encoded String, or null if binaryData is null.
     */
    public static String encode(byte[] binaryData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{binaryData}, null, changeQuickRedirect, true, 10631, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }

        if (binaryData == null) {
            return null;
        }
        // Encoding alphabet
        char[] data = encodeTable;
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[] = null;
        if (fewerThan24bits != 0)
            // data not divisible by 24 bit
            encodedData = new char[(numberTriplets + 1) * 4];
        else
            // data divisible by 24 bit
            encodedData = new char[numberTriplets * 4];
        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;
        int cnt = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[cnt++];
            b2 = binaryData[cnt++];
            b3 = binaryData[cnt++];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & ~0x7f) != 0) ? (byte) (b1 >> 2 ^ 0xc0) : (byte) (b1 >> 2);
            byte val2 = ((b2 & ~0x7f) != 0) ? (byte) (b2 >> 4 ^ 0xf0) : (byte) (b2 >> 4);
            byte val3 = ((b3 & ~0x7f) != 0) ? (byte) (b3 >> 6 ^ 0xfc) : (byte) (b3 >> 6);
            dataIndex = val1;
            encodedData[encodedIndex++] = data[dataIndex];
            dataIndex = ((k << 4) | val2);
            encodedData[encodedIndex++] = data[dataIndex];
            dataIndex = ((l << 2) | val3);
            encodedData[encodedIndex++] = data[dataIndex];
            dataIndex = b3 & (byte) 0x3f;
            encodedData[encodedIndex++] = data[dataIndex];
        } // end for: each triplet
        if (fewerThan24bits == 8) {
            b1 = binaryData[cnt];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & ~0x7f) != 0) ? (byte) (b1 >> 2 ^ 0xc0) : (byte) (b1 >> 2);
            dataIndex = val1;
            encodedData[encodedIndex++] = data[dataIndex];
            dataIndex = (k << 4);
            encodedData[encodedIndex++] = data[dataIndex];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            b1 = binaryData[cnt];
            b2 = binaryData[cnt + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & ~0x7f) != 0) ? (byte) (b1 >> 2 ^ 0xc0) : (byte) (b1 >> 2);
            byte val2 = ((b2 & ~0x7f) != 0) ? (byte) (b2 >> 4 ^ 0xf0) : (byte) (b2 >> 4);
            dataIndex = val1;
            encodedData[encodedIndex++] = data[dataIndex];
            dataIndex = (k << 4) | val2;
            encodedData[encodedIndex++] = data[dataIndex];
            dataIndex = (l << 2);
            encodedData[encodedIndex++] = data[dataIndex];
            encodedData[encodedIndex++] = '=';
        }

        return new String(encodedData);
    }

    /**
     * Returns a byte array that is equivalent to the Base-64 encoded String.
     *
     * @param base64String
     *            A String containing the characters from the base-64 alphabet.
     *
     * @return a byte array that is equivalent to base64String, or null if it is not valid.
     */
    public static byte[] decode(String base64String) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{base64String}, null, changeQuickRedirect, true, 10632, new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
        }
        if (base64String == null) {
            return null;
        }

        char[] inputBuffer = base64String.toCharArray();
        int inputLength = stripWhitespace(inputBuffer);
        if ((inputLength % 4) != 0) {
            return null; // must be divisible by four
        }

        int numberQuadruple = (inputLength / 4);
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte decodedData[] = null;
        byte b1 = 0, b2 = 0, b3 = 0, b4 = 0;
        char d1 = 0, d2 = 0, d3 = 0, d4 = 0;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        decodedData = new byte[(numberQuadruple) * 3];

        for (; i < numberQuadruple - 1; i++) {
            int temp = dataIndex++;
            d1 = inputBuffer[temp];

            if (!isValidChar(d1))
                return null;

            d2 = inputBuffer[dataIndex++];

            if (!isValidChar(d2))
                return null;

            d3 = inputBuffer[dataIndex++];

            if (!isValidChar(d3))
                return null;

            d4 = inputBuffer[dataIndex++];

            if (!isValidChar(d4))
                return null;

            b1 = decodeTable[d1];
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];
            b4 = decodeTable[d4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        // handle the four remaining characters
        d1 = inputBuffer[dataIndex++];

        if (!isValidChar(d1))
            return null;

        d2 = inputBuffer[dataIndex++];

        if (!isValidChar(d2))
            return null;

        b1 = decodeTable[d1];
        b2 = decodeTable[d2];

        d3 = inputBuffer[dataIndex++];
        d4 = inputBuffer[dataIndex++];

        if (!isValidChar(d3) || !isValidChar(d4)) {
            // could be ==, or =
            if (isPadding(d3) && isPadding(d4)) { // verify "=="
                if ((b2 & 0xf) != 0) // last 4 bits should be zero
                {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            } else if (isValidChar(d3) && isPadding(d4)) { // verify "="
                b3 = decodeTable[d3];
                if ((b3 & 0x3) != 0) // last 2 bits should be zero
                {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return tmp;
            } else {
                return null;// an error like "00e0"
            }
        } else { // No PAD e.g 3cQl
            b3 = decodeTable[d3];
            b4 = decodeTable[d4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b4 | b3 << 6);
        }

        return decodedData;
    }

    /**
     * Removes white space from a Base64 encoded data.
     *
     * @param data
     *            the char array containing the Base64 data
     * @return the new length
     */
    private static int stripWhitespace(char[] data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10633, new Class[]{char[].class}, int.class);
        if (proxyResult.isSupported) {
            return (int)proxyResult.result;
        }

        if (data == null) {
            return 0;
        }

        int newSize = 0;
        final int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     *
     * @param ch A character in the base64 encoded data.
     *
     * @return true if the character is padding.
     */
    private static boolean isPadding(char ch) {
        return ch == '=';
    }

    private static boolean isWhitespace(char character) {
        return character == ' ' || character == '\r' || character == '\n' || character == '\t';
    }
}
