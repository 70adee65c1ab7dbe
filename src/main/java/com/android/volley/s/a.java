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
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: URL参数加密类 (AES加密参数, RSA加密AES密钥与IV)
 */
public class a {
    private static a d;
    private Random a = new SecureRandom();
	private static int e = 10 * 1024;
	private static int f = 160;
	private ByteArrayPool b = new ByteArrayPool(e);
	private ByteArrayPool c = new ByteArrayPool(f);
    public static synchronized a a() {
        if (d == null) {
            d = new a();
        }
        return d;
    }

    private a() {

    }

    private String b(byte[] bb) {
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

    private void c(byte[] iv) {
        a.nextBytes(iv);
    }

    private void d(byte[] key) {
        a.nextBytes(key);
    }


    private RSAPublicKey c(String publicKey) throws Exception {
        byte[] decode = Base64Utils.decode(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decode);
        RSAPublicKey key = (RSAPublicKey) (keyFactory.generatePublic(keySpec));
        return key;
    }

	public static void d(String url) {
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

    private byte[] a(RSAPublicKey key, byte[] originBytes) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(originBytes);
    }

    // 读取RSA公钥; 配置为 "-1" 时返回 null, 过短时返回 ""
    private String b() {
        String keyString = GlobalConfig.getAppName();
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

    public String a(String params) {
		byte[] aesKey = null;
		byte[] iv = null;
		String publicKeyString = b();
		if (!TextUtils.isEmpty(publicKeyString)) {
			try {
				aesKey = c.getBuf(16);
				d(aesKey);
				iv = c.getBuf(16);
				c(iv);
				IvParameterSpec ivSpec = new IvParameterSpec(iv);
				SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
				byte[] encryptedParamsByteArray = cipher.doFinal(params.getBytes());
				String encryptedParamsBase64 = b(encryptedParamsByteArray);
				byte[] aesKeyAndIv = new byte[aesKey.length + iv.length];
				System.arraycopy(aesKey, 0, aesKeyAndIv, 0, aesKey.length);
				System.arraycopy(iv, 0, aesKeyAndIv, aesKey.length, iv.length);
				RSAPublicKey rsaPublicKey = c(publicKeyString);
				String rsaEncryptKeyAndIvBase64 = b(a(rsaPublicKey, aesKeyAndIv));
				return String.format("%s%s%s", rsaEncryptKeyAndIvBase64, "", encryptedParamsBase64);
			} catch (Exception e) {
				CLog.d("URLParamsEncrypt", e.getMessage());
			} finally {
				if (aesKey != null) {
					c.returnBuf(aesKey);
				}
				if (iv != null) {
					c.returnBuf(iv);
				}
			}
		}
    	return "";
    }
    
    public boolean b(String str) {
    	return str != null && "".equalsIgnoreCase(str.trim());
    }
    
    public byte[] a(byte[] input) {
        byte[] output = null;
        byte[] buffer = null;
        Inflater inflater = null;
        PooledByteArrayOutputStream bytearrayoutputstream = null;
        int len;
        try {
            inflater = new Inflater();
            inflater.reset();
            inflater.setInput(input);
            bytearrayoutputstream = new PooledByteArrayOutputStream(b, input.length);
        	buffer = b.getBuf(1024);
            while (!inflater.finished()) {
                len = inflater.inflate(buffer);
                bytearrayoutputstream.write(buffer, 0, len);
            }
            output = bytearrayoutputstream.toByteArray();
        } catch (Exception e) {
        } finally {
        	if (buffer != null) {
        		try {
        			b.returnBuf(buffer);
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
