package unnamed;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the payload of a receive-payment QR code with the session's QR key (AES, Base64 text)
 * and reads it back.
 */
public class QrCodeDecoder {

    private static Cipher cipher(String key, int mode) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    public static String encode(String key, String plain) throws Exception {
        byte[] encrypted = cipher(key, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** Returns null when the text was not made with this key. */
    public static String decode(String key, String text) {
        try {
            byte[] decrypted = cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
