/*
 * Static helpers that convert between bytes, hex text, binary digits and ints, with no shared
 * state. Hex output is uppercase, with two digits per byte, and hexToBytes reads such pairs back
 * through charToByte. intToBytes and bytesToInt work as a pair over three low-byte-first bytes,
 * and intToBytes relies on reverse for the byte flip. Unsigned views of a byte come from masking
 * with 0xFF, as in byteToInt and byteToChar.
 */
package com.cyralix.ald;

/**
 * Description: 字节相关转换类 <br>
 */

public class ByteUtil {

	/**
	 * byte 转 16进制string
	 * */
	public static String byteToHex(byte value) {
		StringBuilder str = new StringBuilder();
		// Masking with 0xFF drops sign extension, so -1 gives "ff" rather than "ffffffff"; a
		// single digit such as "a" for 10 is padded below to "0A".
		String a = Integer.toHexString(value & 0xFF);
		if (a.length() < 2) {
			str.append(0);
		}
		str.append(a);
		return str.toString().toUpperCase();
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder str = new StringBuilder();
		String a;
		for (int i = 0; i < bytes.length; i++) {
			a = Integer.toHexString(bytes[i] & 0xFF);
			if (a.length() < 2) {
				str.append(0);
			}
			str.append(a);
		}
		return str.toString().toUpperCase();
	}

	/**
	 * Looks up the high and low nibble of each byte and adds a space after every pair; trim
	 * removes the final space, so {0x1F, 0x02} gives "1F 02".
	 */
	public static String bytesToHex2(byte[] raw) {

		final String HEXES = "0123456789ABCDEF";

		final StringBuilder hex = new StringBuilder();
		for (int i = 0; i < raw.length; i++) {
			hex.append(HEXES.charAt((raw[i] & 0xF0) >> 4))
					.append(HEXES.charAt((raw[i] & 0x0F))).append(' ');
		}

		return hex.toString().trim();
	}

	/**
	 * 16进制String 转字节数组
	 */
	public static byte[] hexToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Uppercasing first lets lowercase input match the uppercase table in charToByte.
		hexString = hexString.toUpperCase();
		char[] hexChars = hexString.toCharArray();
		int pos = 0;
		// The output is half the text length, so "0a1B" yields {0x0A, 0x1B}, and a trailing odd
		// character is not read.
		byte[] d = new byte[hexString.length() / 2];
		for (int i = 0; i < d.length; i++) {
			pos = i * 2;
			int a = charToByte(hexChars[pos]) << 4;
			d[i] = (byte) (a | (charToByte(hexChars[pos + 1])));
		}
		return d;
	}

	/**
	 * 16进制String 转字节
	 */
	public static byte hexToByte(String hex) {
		return (byte) Integer.parseInt(hex, 16);
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * 字节数组 转字符串
	 */
	public static String bytesToCharString(byte[] data, int length) {
		StringBuilder str = new StringBuilder();
		// Only the first length bytes are read, each mapped to the char of its unsigned value, 0
		// to 255.
		for (int i = 0; i < length; i++) {
			str.append(ByteUtil.byteToChar(data[i]));
		}
		return str.toString();
	}

	/**
	 * 字节数组倒序
	 */
	public static byte[] reverse(byte[] bytes) {
		int len = bytes.length;
		byte[] newBytes = new byte[len];
		for (int i = 0; i < bytes.length; i++) {
			newBytes[i] = bytes[len - 1 - i];
		}
		return newBytes;
	}

	/**
	 * 16进制字符倒序
	 */
	public static String reverseHex(String hexString) {
		StringBuilder str = new StringBuilder();
		// Walks backwards and copies a pair whenever the index is even, so each pair stays whole
		// while the pair order flips: "A1B2C3" gives "C3B2A1".
		for (int i = hexString.length() - 1; i > -1; i--) {
			if (i % 2 == 0) {
				str.append(hexString.charAt(i)).append(hexString.charAt(i + 1));
			}
		}
		return str.toString().toUpperCase();
	}

	/**
	 * int 转 16进制string
	 */
	public static String intToHex(int value) {
		StringBuilder str = new StringBuilder();
		// No mask is applied, so a negative value gives eight digits, e.g. -1 gives "FFFFFFFF",
		// while 5 is padded to "05".
		String a = Integer.toHexString(value);
		if (a.length() < 2) {
			str.append(0);
		}
		str.append(a);
		return str.toString().toUpperCase();
	}

	/**
	 * int 转 byte数组
	 * */
	public static byte[] intToBytes(int value) {
		if (value < 0) {
			// Adding 2^24 turns a negative value into its 24-bit two's complement, e.g. -1 becomes
			// 0xFFFFFF.
			value = value + 16777216;
		}
		byte[] src = new byte[3];
		// Fills the array most significant byte first, then reverse puts the low byte first:
		// 0x123456 becomes {0x56, 0x34, 0x12}.
		for (int offset = 0; offset < 3; offset++) {
			src[offset] = (byte) ((value >> (2 - offset) * 8) & 0xFF);
		}
		return reverse(src);
	}

	/**
	 * byte数组 转 int
	 */
	public static int bytesToInt(byte[] src) {
		// Reads the layout written by intToBytes; src[2] is not masked, so its sign carries, and
		// {FF, FF, FF} gives back -1.
		return ((src[2] << 16) | ((src[1] & 0xFF) << 8) | (src[0] & 0xFF));
	}

	/**
	 * 二进制string 转 byte
	 */
	public static byte binaryToByte(String value) {
		// The value is printed to standard output as hex before the cast; "10000001" gives 129,
		// printed as "81" and returned as -127.
		int hex = Integer.parseInt(value, 2);
		System.out.println("binaryToBytes(): " + ByteUtil.intToHex(hex));
		return (byte) hex;
	}

	/**
	 * int数组 转字节数组
	 * */
	public static byte[] intArrToByteArr(int[] n) {
		byte[] b = new byte[n.length];
		for (int i = 0; i < n.length; i++)
			b[i] = (byte) n[i];
		return b;
	}

	/**
	 * 字节数组 转 int数组
	 * */
	public static int[] byteArrToIntArr(byte[] data, int length) {
		int[] verify = new int[length];
		for (int i = 0; i < length; i++) {
			verify[i] = byteToInt(data[i]);
		}
		return verify;
	}

	/**
	 * byte 转 二进制数组
	 */
	public static int[] byteToBinary(byte b) {
		// Bits come most significant first; each shift is masked to one bit, so sign extension has
		// no effect, and (byte)0x81 gives {1,0,0,0,0,0,0,1}.
		return new int[] { (b >> 7) & 0x1, (b >> 6) & 0x1, (b >> 5) & 0x1,
				(b >> 4) & 0x1, (b >> 3) & 0x1, (b >> 2) & 0x1, (b >> 1) & 0x1,
				b & 0x1, };
	}

	/**
	 * byte 转 char
	 */
	public static char byteToChar(byte b) {
		return (char) (b & 0xFF);
	}

	/**
	 * byte 转 int
	 */
	public static int byteToInt(byte b) {
		return (int) (b & 0xFF);
	}

	/**
	 * byte 取 左四位 转 int
	 */
	public static int byteToIntLeft(byte b) {
		return (int) ((b & 0xF0) >> 4);
	}

	/**
	 * byte 取 右四位 转 int
	 */
	public static int byteToIntRight(byte b) {
		return (int) (b & 0x0F);
	}

	/**
	 * int 转 long
	 */
	public static long getUnsignedInt(int intNum) {
		// The long mask reads the int as unsigned, so -1 becomes 4294967295.
		return intNum & 0x0FFFFFFFFL;
	}

	/**
	 * int 转 byte
	 */
	public static byte intToByte(int value) {
		return (byte) (value & 0xFF);
	}
}
