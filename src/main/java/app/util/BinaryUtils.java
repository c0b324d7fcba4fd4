/*
 * Static helpers that read and write values in byte arrays in little-endian order: hex text, float
 * bits, 8/16/32-bit integers and UTF-16 chars. There are also a parser for a 7-digit binary string
 * and an age calculation from a birth date. The methods share no state, and decodeHexBytes builds
 * each byte from two hexCharToNibble results.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;

public class BinaryUtils {

	public static byte hexCharToNibble(byte c) {
		int nibble;

		// ASCII '0'-'9' maps to 0-9, and 'A'-'F' or 'a'-'f' maps to 10-15; any other byte falls
		// through to c - 48, so 'G' (71) yields 23.
		if (48 <= c && c <= 57)
			nibble = c - 48;
		else if (65 <= c && c <= 70)
			nibble = c - 65 + 10;
		else if (97 <= c && c <= 102)
			nibble = c - 97 + 10;
		else
			nibble = c - 48;

		return (byte) nibble;
	}

	public static byte[] decodeHexBytes(byte[] s, int s_len) {
		// Two chars make one output byte, and a trailing odd char is dropped: "1aF" with s_len 3
		// decodes to the single byte 0x1A (1 << 4 plus 10).
		int len = s_len / 2;
		byte[] out = new byte[len];
		int offset = 0;
		for (int i = 0; i < len; ++i) {
			int j = offset++;
			out[i] = (byte) hexCharToNibble(s[j]);

			++j;
			byte c = 0;
			if (j < s_len) {
				j = offset++;
				c = hexCharToNibble(s[j]);
			}
			out[i] = (byte) ((out[i] << 4) + c);
		}
		return out;
	}

	public static int parseBinaryDigits(String s) {
		// The first character is bit 0, so digits are read least-significant first: "1010000"
		// gives 1 + 4 = 5. Fewer than 7 chars throws StringIndexOutOfBoundsException, and
		// non-digits throw NumberFormatException.
		return Integer.valueOf(s.substring(0, 1)).intValue() + (Integer.valueOf(s.substring(1, 2)).intValue() << 1)
				+ (Integer.valueOf(s.substring(2, 3)).intValue() << 2)
				+ (Integer.valueOf(s.substring(3, 4)).intValue() << 3)
				+ (Integer.valueOf(s.substring(4, 5)).intValue() << 4)
				+ (Integer.valueOf(s.substring(5, 6)).intValue() << 5)
				+ (Integer.valueOf(s.substring(6)).intValue() << 6);
	}

	// 按小端序读取4字节为float
	public static float readFloat(byte[] data, int offset) {
		int a = 0xFF & data[(offset + 0)];

		int b = 0xFF & data[(offset + 1)];

		int c = 0xFF & data[(offset + 2)];

		// The top byte needs no mask because shifting it left by 24 pushes its sign-extension bits
		// out of the int.
		int e = data[(offset + 3)];

		return Float.intBitsToFloat(a | b << 8 | c << 16 | e << 24);
	}

	public static int getAge(Date date) {
		// A null birth date yields a default age of 20 instead of throwing.
		if (date == null) {
			return 20;
		}
		Calendar calendar = Calendar.getInstance();

		if (calendar.getTime().before(date)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}

		// Calendar fields 1, 2 and 5 are YEAR, MONTH (0-based, hence +1) and DAY_OF_MONTH.
		int yearNow = calendar.get(1);

		int monthNow = calendar.get(2) + 1;

		int dayOfMonthNow = calendar.get(5);
		calendar.setTime(date);

		int yearBirth = calendar.get(1);

		int monthBirth = calendar.get(2) + 1;

		int dayOfMonthBirth = calendar.get(5);

		int age = yearNow - yearBirth;

		// The year difference drops by one until the birthday has passed this year: now month 3
		// day 10 with birth month 3 day 15 subtracts one, while the same day counts as a full
		// year.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				age--;
			}
		}
		return age;
	}

	public static void writeChars(String chars, byte[] bytes, int bytes_pos) {
		char[] cs = chars.toCharArray();
		for (int i = 0; i < chars.length(); ++i) {
			// Half-width and full-width form characters are skipped entirely and write nothing.
			if (Character.UnicodeBlock.of(cs[i]) != Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				// Stops when fewer than two bytes remain, so a char is never half written.
				if (bytes_pos >= bytes.length - 1)
					break;
				short c = (short) cs[i];

				bytes[(bytes_pos++)] = (byte) (c & 0xFF);

				// '\b' is char value 8, so this stores the high byte after the low byte.
				bytes[(bytes_pos++)] = (byte) (c >> '\b' & 0xFF);
			}
		}
	}

	/**
	 * Writes little-endian at pos and returns false, writing nothing, for any type other than
	 * UINT8, UINT16 or UINT32; there is no bounds check beyond the array's own exception.
	 */
	public static boolean writeIntByType(int value, String type, int pos, byte[] bytes) {
		switch (type) {
		case "UINT8":
			bytes[pos] = (byte) (value & 0xFF);

			break;
		case "UINT16":
			bytes[pos] = (byte) (value & 0xFF);
			bytes[(pos + 1)] = (byte) (value >> 8 & 0xFF);

			break;
		case "UINT32":
			bytes[(pos++)] = (byte) (value & 0xFF);
			bytes[(pos++)] = (byte) (value >> 8 & 0xFF);
			bytes[(pos++)] = (byte) (value >> 16 & 0xFF);
			bytes[pos] = (byte) (value >> 24 & 0xFF);
			break;
		default:
			return false;
		}
		return true;
	}

}
