/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding. encrypt pads the
 * plaintext with zero bytes up to a multiple of the block size, then returns the ciphertext
 * Base64-encoded and URL-encoded. desEncrypt Base64-decodes, decrypts and strips trailing zero
 * bytes. subTokenSixteen derives a 16-character IV from a token, and lpad/rpad are its padding
 * helpers.
 */
package com.norvivel.jinniu.union.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {
    /**
     * 密钥key
     */
    public static final String KEY = "YOUR_16_BYTE_KEY";

    private static String IV = "0000000000000000";

    /**
     * 加密
     *
     * @param data 要加密的数据
     * @param key  加密key
     * @param iv   加密iv
     * @return 加密的结果
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            // NoPadding makes doFinal require input in whole blocks, so the padding below is
            // needed.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");//"算法/模式/补码方式"
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = data.getBytes();
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                // For example, 20 bytes with a 16-byte block gives 20 + (16 - 4) = 32, while an
                // exact 32 stays 32.
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            // The new array is zero-filled, so the bytes after the data are the zeros that
            // desEncrypt later strips.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // The key must be 16, 24 or 32 bytes and the IV 16 bytes, otherwise init throws and
            // null is returned.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            // Base64.DEFAULT inserts newlines, which URLEncoder then percent-encodes along with
            // '+', '/' and '='.
            return URLEncoder.encode(Base64.encodeToString(encrypted, Base64.DEFAULT), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     *
     * @param data 要解密的数据
     * @param key  加密key
     * @param iv   加密iv
     * @return 解密的结果
     */
    public static String desEncrypt(String data, String key, String iv) {
        try {
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(encrypted);
            int length = original.length;
            // Removes the zero padding, for example 32 decrypted bytes from 20 bytes of data lose
            // their 12 trailing zeros; any zero bytes that ended the real data are lost as well.
            while (length > 0 && original[length - 1] == 0) {
                length--;
            }
            // Uses the platform default charset, which matches the getBytes() call in encrypt.
            return new String(original, 0, length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These overloads use the fixed KEY and IV.
     */
    public static String encrypt(String data) {
        return AesEncryptUtil.encrypt(data, KEY, AesEncryptUtil.IV);
    }

    public static String desEncrypt(String data) throws Exception {
        return AesEncryptUtil.desEncrypt(data, KEY, AesEncryptUtil.IV);
    }

    /**
     * Prepends appendValue until the length reaches len, for example lpad("ab", 5, "0") gives
     * "000ab". A string that is already long enough is returned unchanged, and a multi-character
     * appendValue can overshoot len.
     */
    public static String lpad(String s, int len, String appendValue) {
        String lpad = s;
        while (lpad.length() < len) {
            lpad = appendValue + lpad;
        }
        return lpad;
    }

    public static String rpad(String s, int len, String appendValue) {
        String rpad = s;
        while (rpad.length() < len) {
            rpad = rpad + appendValue;
        }
        return rpad;
    }

    /**
     * 取token的第四位到+16长度
     */
    public static String subTokenSixteen(String token) {
        // Null tokens, and tokens shorter than 4 characters, get a fixed 16-character string.
        if (token == null) {
            return "0000000000000000";
        } else if (token.length() >= 4 + 15) {
            // substring(3, 19) takes 16 characters starting at the fourth, so a 30-character token
            // yields its characters 4 to 19.
            return token.substring(3, 18 + 1);
        } else if (token.length() >= 4) {
            String restToken = token.substring(3);
            // For a 10-character token, the 7 characters left after index 3 get 9 leading '0's to
            // reach 16.
            return lpad(restToken, 16, "0");
        } else {
            return "0000000000000000";
        }
    }

    public static void main(String[] args) throws Exception {
        try {
            // Round-trips a sample JSON payload through encrypt and desEncrypt and prints both
            // results.
            String json1 = "{"
                    + "\"uid\":\"00000000000000000000000000000000\""
                    + ",\"wechatParams\":\"{\\\"openid\\\":\\\"openid-example-0001\\\",\\\"nickName\\\":\\\"示例用户\\\",\\\"avatar\\\":\\\"http:\\\\/\\\\/avatar.example\\\\/132\\\",\\\"sex\\\":\\\"男\\\",\\\"country\\\":\\\"中国\\\",\\\"province\\\":\\\"示例省\\\",\\\"city\\\":\\\"示例市\\\",\\\"unionid\\\":\\\"unionid-example-0001\\\"}\""
                    + ",\"cid\":\"hn01\""
                    + "}\n";
            String bb = AesEncryptUtil.encrypt(json1);
            System.out.println(bb);
            String cc = AesEncryptUtil.desEncrypt(bb);
            System.out.println(cc);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
