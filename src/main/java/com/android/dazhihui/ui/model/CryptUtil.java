/*
 * AES helpers that build a Cipher from a key, run it over the whole input in one doFinal call and
 * carry the result as Base64. The String-keyed methods share getAesCipher, which uses ECB with no
 * padding; they Base64-encode after encrypting or Base64-decode before decrypting. The byte-keyed
 * encryptAes uses getAesCipherByPKCS with PKCS5 padding instead. Every public method catches any
 * exception, logs it through LogUtil and returns null, so callers must check for null.
 */
package com.android.dazhihui.ui.model;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.trade.common.log.LogUtil;
import org.apache.commons.codec.binary.Base64;

/**
 * 常用加解密算法工具类
 *
 */
public class CryptUtil {

    // AES常量
    private static final String TRANSFORMATION_AES = "AES/ECB/NoPadding";
    private static final String ALGORITHM_AES = "AES";
    private static final String PROVIDER_AES = "SunJCE";
    // UTF-8
    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * 获得AES加密Cipher
     *
     * @param k 密钥
     * @param ENCRYPT_MODE 模式
     * @return Cipher
     * @throws Exception
     */
    private static Cipher getAesCipher(String k, int ENCRYPT_MODE) throws Exception {
        // The key string's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes
        // long; otherwise init throws and the public caller returns null.
        Key key = new SecretKeySpec(k.getBytes(CHARSET_UTF8), ALGORITHM_AES);
        Cipher c = null;
        // With NoPadding the input to doFinal must be a whole number of 16-byte blocks; any other
        // length throws and ends in a null result.
        c = Cipher.getInstance(TRANSFORMATION_AES);
        c.init(ENCRYPT_MODE, key);
        return c;
    }
    
    private static Cipher getAesCipherByPKCS(byte[] k, int ENCRYPT_MODE) throws Exception {
        Key key = new SecretKeySpec(k, ALGORITHM_AES);
        Cipher c = null;
        c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(ENCRYPT_MODE, key);
        return c;
    }

    /**
     * AES解密
     *
     * @param key 密钥
     * @param data 要解密的字节数据
     * @return 解密后的字节数据
     */
    public static byte[] decryptAes(String key, byte[] data) {
        byte[] b = null;
        try {
            Cipher c = getAesCipher(key, Cipher.DECRYPT_MODE);
            // The incoming bytes are Base64 text, decoded here before decryption.
            byte[] stringArry2=Base64.decodeBase64(data);
            b = c.doFinal(stringArry2);
        } catch (Exception localException) {
            LogUtil.printException(localException);
        }
        return b;
    }

    /**
     * AES解密
     *
     * @param key 密钥
     * @param data 要解密的数据
     * @return 解密后的字符串
     */
    public static String decryptAes(String key, String data) {
        String stringAfter = null;
        try {
            Cipher c = getAesCipher(key, Cipher.DECRYPT_MODE);
            byte[] b = null;
            b = c.doFinal(Base64.decodeBase64(data));
            stringAfter = new String(b, CHARSET_UTF8);
            // trim drops leading and trailing characters up to U+0020, which also removes any zero
            // bytes left at the end of the last plaintext block.
            stringAfter = stringAfter.trim();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        return stringAfter;
    }

    /**
     * AES加密
     *
     * @param key 密钥
     * @param data 要加密的数据
     * @return 加密后的字符串
     */
    public static String encryptAes(String key, String data) {
        String stringAfter = null;
        try {
            Cipher c = getAesCipher(key, Cipher.ENCRYPT_MODE);
            byte[] b = c.doFinal(data.getBytes(CHARSET_UTF8));
            stringAfter = Base64.encodeBase64String(b);
        } catch (Exception e) {
			LogUtil.printException(e);
        }
        return stringAfter;
    }

    /**
     * AES加密
     *
     * @param key 密钥
     * @param data 要加密的字节数据
     * @return 加密后的字节数据
     */
    public static byte[] encryptAes(String key, byte[] data) {
        byte[] byteString = null;
        try {
            Cipher cipher = getAesCipher(key, Cipher.ENCRYPT_MODE);
            byte[] content = cipher.doFinal(data);
            // Gives the Base64 text back as ASCII bytes rather than as a String.
            byteString = Base64.encodeBase64(content);
        } catch (Exception e) {
        	LogUtil.printException(e);
        }
        return byteString;
    }
    
    /**
     *  AES加密 AES/ECB/PKCS5Padding
     * @param key 秘钥
     * @param data　数据
     * @param isCoverHex 选择输出的编码方式
     * @return 加密后的字符串
     */
    public static String encryptAes(byte[] key, String data,  boolean isCoverHex) {
    	String stringAfter = null;
        try {
        	// AES加密
            Cipher cipher = getAesCipherByPKCS(key, Cipher.ENCRYPT_MODE);
            byte[] content = cipher.doFinal(data.getBytes("UTF-8"));
            //加密完之后对其进行编码
            if(isCoverHex) {
            	stringAfter = Base64.encodeBase64URLSafeString(content);
            }else {
            	stringAfter = Base64.encodeBase64String(content);
            }
        } catch (Exception localException) {
            LogUtil.printException(localException);
        }
        return stringAfter;
    }


}
