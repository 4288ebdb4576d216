// Back end's replacement (stubs/server): the app's AES protocol, seen from the server.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    /** Key of requests that carry a token, and of most replies. */
    static final String TOKEN_KEY = "YOUR_AES_KEY_16B";
    /** Key of requests without a token, and of the login and jump-key replies. */
    static final String KEY = "YOUR_16_BYTE_KEY";
    static final String ZERO_IV = "0000000000000000";

    private Crypto() {
    }

    /** The IV cut from a token: its characters 4 to 19, or zero-padded, or all '0'. */
    static String iv(String token) {
        if (token == null || token.length() < 4) {
            return ZERO_IV;
        }
        if (token.length() >= 19) {
            return token.substring(3, 19);
        }
        StringBuilder iv = new StringBuilder(token.substring(3));
        while (iv.length() < 16) {
            iv.insert(0, '0');
        }
        return iv.toString();
    }

    /** A reply's data: Base64 of AES/CBC over the zero-padded UTF-8 text. */
    static String encrypt(String text, String key, String iv) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(bytes.length + 15) / 16 * 16];
            System.arraycopy(bytes, 0, padded, 0, bytes.length);
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request body: URL-decoded, Base64-decoded, decrypted, trailing zero bytes dropped; null if it fails. */
    static String decryptBody(String body, String key, String iv) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(URLDecoder.decode(body, "UTF-8"));
            if (data.length == 0 || data.length % 16 != 0) {
                return data.length == 0 ? "" : null;
            }
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) {
                end--;
            }
            return new String(plain, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
        return cipher;
    }
}
