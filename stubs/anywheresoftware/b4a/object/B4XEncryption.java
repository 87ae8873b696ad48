// Replaces the runtime library's B4XEncryption: password-based AES with a random salt and IV in
// front of the cipher text.
package anywheresoftware.b4a.object;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class B4XEncryption {
    private static final int SALT = 8, IV = 16;

    public byte[] Encrypt(byte[] data, String password) throws Exception {
        byte[] head = new byte[SALT + IV];
        new SecureRandom().nextBytes(head);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, password, head).doFinal(data);
        byte[] out = Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, out, head.length, body.length);
        return out;
    }

    public byte[] Decrypt(byte[] data, String password) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, password, data).doFinal(data, SALT + IV, data.length - SALT - IV);
    }

    private static Cipher cipher(int mode, String password, byte[] head) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Arrays.copyOf(head, SALT), 1024, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(head, SALT, IV));
        return c;
    }
}
