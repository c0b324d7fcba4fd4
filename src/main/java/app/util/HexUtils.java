/*
 * Turns bytes into packed upper-case hex text, and hex text into a string of four bits a digit.
 */
package app.util;

import java.util.Locale;

/**
 * Hex text of watch packets: two upper-case digits a byte, no separators.
 */
public class HexUtils {

    public static String bytesToHex(byte[] bytes) {
        // A null array gives an empty string instead of throwing.
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives 0 to 255, so the byte -1 prints as FF.
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String bytesToHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** Each hex digit as four bits: "1F" becomes "00011111". */
    public static String hexToBinary(String hex) {
        StringBuilder builder = new StringBuilder(hex.length() * 4);
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            // Left-pads each digit's bits to four, so 5 gives "101" and then "0101"; a non-hex
            // character makes digit return -1, whose 32-bit string makes substring throw.
            builder.append("0000".substring(bits.length())).append(bits);
        }
        return builder.toString();
    }
}
