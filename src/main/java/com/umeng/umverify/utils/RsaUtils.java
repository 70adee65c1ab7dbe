/*
 * Encrypts a string with an RSA public key in PKCS#1 v1.5 mode by splitting its bytes into chunks,
 * encrypting each chunk separately and Base64-encoding the joined ciphertext; every failure is
 * printed and yields null.
 */
package com.umeng.umverify.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * RSA工具类，提供公钥分段加密
 *
 */
final public class RsaUtils {
    // 定义加密方式
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";


    /**
     * 使用Base64编码的公钥加密，返回Base64编码的密文
     */
    public static String encrypt(String publicKey, String data) {
        try {
            // Null or empty data skips all work and falls through to return null.
            if (!TextUtils.isEmpty(data)) {
                final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                final byte[] encodedKey = CodecUtils.decodeBase64(publicKey);
                // The decoded key bytes must form an X.509 SubjectPublicKeyInfo structure,
                // otherwise generatePublic throws and the method returns null.
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(encodedKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey key = keyFactory.generatePublic(x509EncodedKeySpec);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                final byte[] byDatas = data.getBytes();
                // 分段进行加密操作
                ByteArrayInputStream in = new ByteArrayInputStream(byDatas);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                //默认长度
                int blockSize = 117;
                byte[] _buffer = new byte[blockSize];
                //读取内容
                int len = 0;
                while ((len = in.read(_buffer)) != -1) {
                    byte[] _temp;
                    if (blockSize == len) { //如果读取到的长度等于缓存长度
                        _temp = _buffer; //直接
                    } else {
                        //否则，就截取从0开始，到读取长度的数组
                        _temp = new byte[len];
                        for (int i = 0; i < len; i++) {
                            _temp[i] = _buffer[i];
                        }
                    }

                    //加密后输出
                    byte[] b1 = cipher.doFinal(_temp);
                    out.write(b1);
                }
                byte[] encryptedBytes = out.toByteArray();
                return CodecUtils.base64Encode(encryptedBytes);
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
