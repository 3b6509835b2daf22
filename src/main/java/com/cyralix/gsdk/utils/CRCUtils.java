package com.cyralix.gsdk.utils;

/**
 * CRC-16: polynomial 0x1021, initial value 0xFFFF, no reflection, no final XOR, low byte first.
 * Each int holds one byte; values cast with (byte) are masked with 0xFF.
 */
public class CRCUtils {

    /**
     * @return {低字节, 高字节}
     */
    public static int[] crcGenerate(int[] data) {
        return crcGenerate(data, data.length);
    }

    private static int[] crcGenerate(int[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new int[]{crc & 0xFF, (crc >> 8) & 0xFF};
    }

    /**
     * 数据后加两字节 CRC，返回新数组
     */
    public static int[] addCRC(int[] data) {
        int[] crc = crcGenerate(data);
        int[] ret = new int[data.length + 2];
        System.arraycopy(data, 0, ret, 0, data.length);
        ret[data.length] = crc[0];
        ret[data.length + 1] = crc[1];
        return ret;
    }

    /**
     * 校验：对除最后两字节外的数据重新计算 CRC 并比较
     */
    public static boolean isPassCRC(int[] data) {
        if (data == null || data.length < 2) {
            return false;
        }
        int[] crc = crcGenerate(data, data.length - 2);
        return (data[data.length - 2] & 0xFF) == crc[0] && (data[data.length - 1] & 0xFF) == crc[1];
    }
}
