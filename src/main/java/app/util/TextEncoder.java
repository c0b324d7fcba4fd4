package app.util;

/**
 * Notification text for the Fundo watches, whose font has only the basic multilingual plane.
 */
public class TextEncoder {

    /** The text without characters beyond U+FFFF (emoji and the like). */
    public static String encode(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint <= 0xFFFF) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }
}
