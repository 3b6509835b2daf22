/*
 * Derives a four-value check code from a key and XORs outgoing and incoming data byte by byte
 * against the xorKeys table.
 */
package com.cyralix.gsdk.utils;

public class KeyUtil {
    final static int[] CUSTOMER_CODE = {0x00, 0x00, 0x00, 0x00, 0x00};

    /** 生成校验码, 4字节
     * @param keyEtc
     * @return
     */
    public static int[] userSafeKeySum(int[] keyEtc) {
        int[] keep = new int[4]; // store 4 encrypted values
        int[] swap = {1, 2, 3, 4}; // 配置所有值为1、2、3、4
        for (int i = 0; i < keep.length; i++) {
            // Each value is shifted right by its index and added to swap shifted left by it, then
            // XORed with every CUSTOMER_CODE entry: keyEtc[1] = 0x10 gives 8 + 4 = 12 before the
            // XOR pass. keyEtc needs at least four entries.
            keep[i] = (keyEtc[i] >> i) + (swap[i] << i);
            for (int keyByte : CUSTOMER_CODE) {
                keep[i] = keep[i] ^ (keyByte);
            }
        }
        return keep;
    }

    /**
     * 数据加密
     * @param data, int[]
     * @return byte[]
     */
    public static byte[] sendDataEncrypt(int[] data) {
        byte[] dataBytes = ArrayUtils.ConvertIntToByte(data);
        System.out.println("sendDataEncrypt() original: " + HexUtil.bytesToHex2(dataBytes));
        for (int i = 0; i < dataBytes.length; i++) {
            // Byte i uses key i, so data longer than xorKeys throws
            // ArrayIndexOutOfBoundsException.
            dataBytes[i] ^= xorKeys[i];
        }
        System.out.println("sendDataEncrypt(): " + HexUtil.bytesToHex2(data));
        return dataBytes;
    }

    /**
     * 数据解密
     * @param data, byte[]
     * @return byte[]
     */
    public static byte[] receiveDataDecrypt(byte[] data) {
        System.out.println("receiveDataDecrypt() original: " + HexUtil.bytesToHex2(data));
        for (int i = 0; i < data.length; i++) {
            // The input array is changed in place, and that same array is returned.
            data[i] ^= xorKeys[i];
        }
        System.out.println("receiveDataDecrypt(): " + HexUtil.bytesToHex2(data));
        return data;
    }

    final static int[] xorKeys = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
