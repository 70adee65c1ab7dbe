/*
 * Encrypts URL parameter strings with a hybrid scheme and inflates zlib data. encrypt draws a
 * fresh random AES key and IV and encrypts the parameters with AES/CBC. It then encrypts key and
 * IV together under an RSA public key taken from GlobalConfig and returns both parts as URL-safe
 * Base64. Key, IV and inflate buffers are borrowed from two ByteArrayPools owned by the single
 * shared instance and handed back after use. Exceptions are caught in both paths: encrypt then
 * returns an empty string and inflate returns null.
 */
package com.android.volley.s;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.misc.ByteArrayPool;
import com.android.volley.misc.PooledByteArrayOutputStream;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.Base64Utils;
import com.obtara.common.sdk.utils.GlobalConfig;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: URL参数加密类 (AES加密参数, RSA加密AES密钥与IV)
 */
public class URLParamsEncrypt {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one instance.
     */
    private static URLParamsEncrypt instance;
    private Random random = new SecureRandom();
	private static int inflatePoolSize = 10 * 1024;
	private static int keyPoolSize = 160;
	/**
	 * Supplies the 1024-byte inflate buffer and the output stream's buffers; 10 * 1024 caps how
	 * many bytes the pool keeps.
	 */
	private ByteArrayPool inflatePool = new ByteArrayPool(inflatePoolSize);
	/**
	 * Holds returned key and IV buffers, keeping at most 160 bytes of them.
	 */
	private ByteArrayPool keyPool = new ByteArrayPool(keyPoolSize);
    public static synchronized URLParamsEncrypt getInstance() {
        if (instance == null) {
            instance = new URLParamsEncrypt();
        }
        return instance;
    }

    private URLParamsEncrypt() {

    }

    /**
     * Android's Base64 in URL_SAFE mode still breaks long output into lines, hence the newline
     * removal at the end. When android.util.Base64 cannot be loaded (NoClassDefFoundError, as on a
     * plain JVM), Base64Utils output is made URL-safe by hand: '+' becomes '-', '/' becomes '_',
     * and '=' is dropped.
     */
    private String encodeUrlSafeBase64(byte[] bb) {
        String str = "";
        try {
            str = Base64.encodeToString(bb, Base64.URL_SAFE);
        } catch (NoClassDefFoundError error) {
            str = Base64Utils.encode(bb);
            str = str.replaceAll("\\+", "-");
            str = str.replaceAll("/", "_");
            str = str.replaceAll("=", "");
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.replaceAll("\n", "");
        }
        return str;
    }

    private void randomIv(byte[] iv) {
        random.nextBytes(iv);
    }

    private void randomKey(byte[] key) {
        random.nextBytes(key);
    }


    /**
     * Reads the Base64 text as an X.509 public-key encoding; a malformed key throws, and encrypt
     * catches it.
     */
    private RSAPublicKey toRsaPublicKey(String publicKey) throws Exception {
        byte[] decode = Base64Utils.decode(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decode);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

	public static void reportFailedUrl(String url) {
		Map<String, Object> data = new HashMap<>();
		if (url == null) {
			url = "";
		}
		try {
			url = url.substring(0, 100);
		} catch (Exception e) {

		}
		data.put("key_faild_url", url);
	}

    /**
     * PKCS#1 v1.5 padding limits the input to the key's byte size minus 11, for example 245 bytes
     * for a 2048-bit key; encrypt passes only the key and IV bytes.
     */
    private byte[] rsaEncrypt(RSAPublicKey key, byte[] originBytes) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(originBytes);
    }

    // 读取RSA公钥; 配置为 "-1" 时返回 null, 过短时返回 ""
    private String getPublicKey() {
        String keyString = GlobalConfig.getAppName();
        // encrypt treats null and empty alike and skips encryption for both. The -1 test trims
        // before comparing, so " -1 " gives null, while the length test counts untrimmed
        // characters.
        if (keyString == null || TextUtils.isEmpty(keyString)) {
            keyString = "";
        } else if (keyString.trim().equals("-1")) {
            keyString = null;
        } else if (keyString.length() > 10) {
            keyString = keyString.trim();
        } else {
            keyString = "";
        }
        return keyString;
    }

    /**
     * Returns the RSA-encrypted key and IV in Base64, followed directly by the encrypted
     * parameters in Base64, or empty when no key is configured or any step throws.
     */
    public String encrypt(String params) {
		byte[] aesKey = null;
		byte[] iv = null;
		String publicKeyString = getPublicKey();
		if (!TextUtils.isEmpty(publicKeyString)) {
			try {
				// Pooled buffers are filled with fresh random bytes on every call, so contents
				// left in a reused buffer do not carry over.
				aesKey = keyPool.getBuf(16);
				randomKey(aesKey);
				iv = keyPool.getBuf(16);
				randomIv(iv);
				IvParameterSpec ivSpec = new IvParameterSpec(iv);
				SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
				byte[] encryptedParamsByteArray = cipher.doFinal(params.getBytes());
				String encryptedParamsBase64 = encodeUrlSafeBase64(encryptedParamsByteArray);
				// Key first, then IV, in one array, so a single RSA block carries both; for
				// example, a 16-byte key and a 16-byte IV give 32 bytes.
				byte[] aesKeyAndIv = new byte[aesKey.length + iv.length];
				System.arraycopy(aesKey, 0, aesKeyAndIv, 0, aesKey.length);
				System.arraycopy(iv, 0, aesKeyAndIv, aesKey.length, iv.length);
				RSAPublicKey rsaPublicKey = toRsaPublicKey(publicKeyString);
				String rsaEncryptKeyAndIvBase64 = encodeUrlSafeBase64(rsaEncrypt(rsaPublicKey, aesKeyAndIv));
				return String.format("%s%s%s", rsaEncryptKeyAndIvBase64, "", encryptedParamsBase64);
			} catch (Exception e) {
				CLog.d("URLParamsEncrypt", e.getMessage());
			} finally {
				// Runs after the return value is built and after a failure alike, so both buffers
				// go back to the pool on every path; the null checks cover a failure before a
				// buffer was taken.
				if (aesKey != null) {
					keyPool.returnBuf(aesKey);
				}
				if (iv != null) {
					keyPool.returnBuf(iv);
				}
			}
		}
    	return "";
    }
    
    /**
     * True only for a non-null string that is empty after trim(); null gives false.
     */
    public boolean isBlank(String str) {
    	return str != null && "".equalsIgnoreCase(str.trim());
    }
    
    /**
     * Each loop pass inflates up to one buffer of output into the pooled stream until the
     * compressed stream ends. If a pass yields nothing while the inflater needs input or a
     * dictionary, the data is incomplete; the DataFormatException is caught and null is returned,
     * as for any other failure. The finally block returns the buffer, closes the stream and frees
     * the inflater on every path.
     */
    public byte[] inflate(byte[] input) {
        byte[] output = null;
        byte[] buffer = null;
        Inflater inflater = null;
        PooledByteArrayOutputStream bytearrayoutputstream = null;
        int len;
        try {
            inflater = new Inflater();
            inflater.reset();
            inflater.setInput(input);
            bytearrayoutputstream = new PooledByteArrayOutputStream(inflatePool, input.length);
        	buffer = inflatePool.getBuf(1024);
            while (!inflater.finished()) {
                len = inflater.inflate(buffer);
                if (len == 0 && !inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                bytearrayoutputstream.write(buffer, 0, len);
            }
            output = bytearrayoutputstream.toByteArray();
        } catch (Exception e) {
        } finally {
        	if (buffer != null) {
        		try {
        			inflatePool.returnBuf(buffer);
        		} catch (Exception e) {}
        	}
        	if (bytearrayoutputstream != null) {
        		try {
        			bytearrayoutputstream.close();
        		} catch (IOException localIOException1) {
        			localIOException1.printStackTrace();
        		}
        	}
            if (inflater != null) {
		        try {
			        inflater.end();
		        } catch (Exception localException1) {
			        localException1.printStackTrace();
		        }
            }
        }
        return output;
    }

	static {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2021, 1, 1);
		calendar.getTimeInMillis();
	}

}
