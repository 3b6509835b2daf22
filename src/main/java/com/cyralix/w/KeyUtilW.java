/*
 * Derives a four-byte key from a four-value input and customerCode, and XORs frames with the
 * xorKeys table. sendDataEncrypt and receiveDataDecrypt apply the same per-index XOR from index 0,
 * one before sending and one after receiving.
 */
package com.cyralix.w;

import com.cyralix.ald.ByteUtil;

public class KeyUtilW {

    /**
     * 客户码，需替换为实际值
     */
    final static byte[] customerCode = new byte[5];

    /**
     * 异或密钥，需替换为实际值，长度不小于数据长度
     */
    final static byte[] xorKeys = new byte[64];

    /**
     * 根据随机数计算校验密钥
     * @param inputArr
     * @return
     */

    public static byte[] userSafeKeySum(int[] inputArr){
        int[] tempResult = new int[4];
        int[] randomResult = new int[] {0x01, 0x02, 0x03, 0X04};
        byte[] result;

        // 每位移位相加后截为字节
        for (int i = 0; i < tempResult.length; i++) {
            // For entry i, inputArr[i] is shifted right by i, i+1 is shifted left by i, and the
            // sum is cut to a signed byte; e.g. i = 2 with input 0x40 gives 16 + 12 = 28. inputArr
            // needs at least four entries.
            tempResult[i] = (byte) ((inputArr[i] >> i) + (randomResult[i] << i));

            // 与客户码逐字节异或
            for (int j = 0; j < 5; j++) {
                tempResult[i] = tempResult[i] ^ KeyUtilW.customerCode[j];
            }

        }
        result = ByteUtil.intArrToByteArr(tempResult);
        return result;
    }


    /**
     * 发送时使用
     * @param dataW
     * @return
     */
    public static byte[] sendDataEncrypt(byte[] dataW) {
        System.out.println("sendDataEncrypt() original: " + ByteUtil.bytesToHex2(dataW));
        int length = dataW.length;
        for (int i = 0; i < length ; i++) {
            // Works in place: the caller's array is changed and returned, and applying the same
            // XOR again restores it.
            dataW[i] = (byte) (dataW[i] ^ KeyUtilW.xorKeys[i]);
        }

        return dataW ;
    }

    /**
     * 接收数据解密使用
     * @param dataW
     * @return
     */
    public static byte[] receiveDataDecrypt(byte[] dataW) {
        for (int i = 0 ; i < dataW.length; i++) {
            dataW[i] = (byte) (dataW[i] ^ KeyUtilW.xorKeys[i]);
        }
        System.out.println("receiveDataDecrypt(): " + ByteUtil.bytesToHex2(dataW));
        return dataW ;
    }

    public static void main(String[] args) {
        byte[] test = ByteUtil.hexToBytes("01A01F010314A49E14011E281432000183d0b0c80e000000000000BAFD1129");

        DataW.formatAppInfo(test);

        System.out.println(DataW.formatAppInfo(test));


    }
}
