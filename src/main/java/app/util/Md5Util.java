package app.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, and the reversible encoding UserSettings stores personal values under.
 */
public class Md5Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The MD5 of the text as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** Reverses encrypt; text that encrypt did not make is returned as it is. */
    public static String decrypt(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
