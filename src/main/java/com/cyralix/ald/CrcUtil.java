package com.cyralix.ald;

/**
 * Description: CRC-16 校验 <br>
 * Polynomial 0x1021, initial value 0xFFFF, no reflection, no final XOR. The two CRC bytes follow
 * the data low byte first, e.g. 02BE08000000 gives 02BE0800000005E1.
 */
public class CrcUtil {

	private static int crc16(byte[] data, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= (data[i] & 0xFF) << 8;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}

	/**
	 * 返回加上 CRC 后的新数组
	 */
	public static byte[] addCRC(byte[] data) {
		int crc = crc16(data, data.length);
		byte[] ret = new byte[data.length + 2];
		System.arraycopy(data, 0, ret, 0, data.length);
		ret[data.length] = (byte) crc;
		ret[data.length + 1] = (byte) (crc >> 8);
		return ret;
	}

	/**
	 * 16进制String 后加 4 位 CRC
	 */
	public static String addCRC(String hex) {
		return hex + crcHex(hex);
	}

	/**
	 * 在原 StringBuilder 后追加 CRC
	 */
	public static void addCRC(StringBuilder hex) {
		hex.append(crcHex(hex.toString()));
	}

	private static String crcHex(String hex) {
		byte[] data = ByteUtil.hexToBytes(hex);
		int crc = crc16(data, data.length);
		return ByteUtil.bytesToHex(new byte[] {(byte) crc, (byte) (crc >> 8)});
	}

	/**
	 * The CRC is recomputed over all but the last two bytes and compared with them.
	 */
	public static boolean isPassCRC(byte[] data) {
		if (data == null || data.length < 2) {
			return false;
		}
		int crc = crc16(data, data.length - 2);
		return (data[data.length - 2] & 0xFF) == (crc & 0xFF)
				&& (data[data.length - 1] & 0xFF) == (crc >> 8);
	}
}
