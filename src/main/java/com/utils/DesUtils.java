/*
 * Decrypts DES/CBC/PKCS5Padding ciphertext into a String. The key comes from the UTF-8 bytes of
 * password and the IV from the bytes of salt.
 */
package com.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

    public static String decryptDes(byte[] content, String password, String salt) throws Exception{
        //作为KEY
        DESKeySpec desKeySpec = new DESKeySpec(password.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        // Uses the platform default charset; the IV must be exactly 8 bytes, the DES block size,
        // or init throws.
        byte[] ivData=salt.getBytes();
        IvParameterSpec iv= new IvParameterSpec(ivData);
        // 开始解密
        Cipher cipher= Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,secretKey,iv);
        byte[] resultBuffer=cipher.doFinal(content);
        // The plaintext is decoded with the platform default charset.
        return new String(resultBuffer);
    }
}
