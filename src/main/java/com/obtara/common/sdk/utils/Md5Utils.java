/*
 * MD5 helpers that hash a String, a byte array or a file's contents and render digests as
 * lowercase hex. md5Hex goes through md5Bytes, md5 and getMd5Digest, then formats with toHex.
 * md5File streams the file through its own digest and formats the result with BigInteger. Each
 * method first consults PatchProxy.proxy with changeQuickRedirect and returns the proxy result
 * when it is supported.
 */
package com.obtara.common.sdk.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new instance on every call. A missing MD5 provider is rethrown unchecked rather
     * than turned into null.
     */
    static MessageDigest getMd5Digest() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 10733, new Class[0], MessageDigest.class);
        if (proxyResult.isSupported) {
            return (MessageDigest)proxyResult.result;
        } else {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String md5Hex(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 10737, new Class[]{String.class}, String.class);
        return proxyResult.isSupported ? (String)proxyResult.result : toHex(md5Bytes(data));
    }

    private static String toHex(byte[] buffer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buffer}, (Object)null, changeQuickRedirect, true, 10739, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            StringBuffer sb = new StringBuffer();
            byte[] bytes = buffer;
            int length = buffer.length;

            for(int index = 0; index < length; ++index) {
                byte byteVal = bytes[index];
                // 256 + (b & 255) always has three hex digits, so substring(1) keeps a zero-padded
                // pair: 0x05 gives "105" -> "05".
                sb.append(Integer.toString(256 + (byteVal & 255), 16).substring(1));
            }

            return sb.toString();
        }
    }

    public static byte[] md5(byte[] data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 10734, new Class[]{byte[].class}, byte[].class);
        return proxyResult.isSupported ? (byte[])proxyResult.result : getMd5Digest().digest(data);
    }

    public static byte[] md5Bytes(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 10735, new Class[]{String.class}, byte[].class);
        // data.getBytes() uses the platform default charset, and null data throws
        // NullPointerException.
        return proxyResult.isSupported ? (byte[])proxyResult.result : md5(data.getBytes());
    }

    public static String md5File(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, (Object)null, changeQuickRedirect, true, 10738, new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            MessageDigest digest;

            // Returns null, with a log entry, when no MD5 digest is available or the file cannot
            // be opened.
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                Log.e("MD5Util", "Exception while getting digest", e);
                return null;
            }

            InputStream is;

            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                Log.e("MD5Util", "Exception while getting FileInputStream", e);
                return null;
            }

            byte[] buffer = new byte[8192];

            try {
                int read;
                // Reads in 8 KB chunks and stops when read returns -1 at end of stream.
                while((read = is.read(buffer)) > 0) {
                    digest.update(buffer, 0, read);
                }

                byte[] md5sum = digest.digest();
                // Signum 1 reads the digest as a positive number, so toString(16) has no minus
                // sign. It does drop leading zeros, so a digest starting with byte 0x00 prints
                // only 30 digits before padding.
                BigInteger bigInt = new BigInteger(1, md5sum);
                String output = bigInt.toString(16);
                // Left-pad with zeros to 32 hex characters
                output = String.format("%32s", output).replace(' ', '0');
                return output;
            } catch (IOException e) {
                // Read errors are rethrown unchecked, unlike the setup failures above, which
                // return null.
                throw new RuntimeException("Unable to process file for MD5", e);
            } finally {
                try {
                    // Runs after the stream is opened whether hashing succeeds or throws, so the
                    // stream is always closed. A close error is only logged.
                    is.close();
                } catch (IOException e) {
                    Log.e("MD5Util", "Exception on closing MD5 input stream", e);
                }

            }
        }
    }

}
