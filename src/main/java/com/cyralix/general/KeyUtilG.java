/*
 * Builds a four-byte key from four integers and a fixed customer code, and applies a fixed byte
 * table by XOR to outgoing and incoming payloads. Encrypt and decrypt run the same XOR, so one
 * undoes the other. Both work in place on the array they are given.
 */
package com.cyralix.general;

import com.cyralix.ald.ByteUtil;

public class KeyUtilG {

    static final byte[] customerCode = { 'K','E','Y','0','1' };

    static final byte[] xorKeys = { 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00, 0x00,0x00,0x00,0x00};

    /**
     * For each i below 4 this computes (arr[i] >> i) + ((i+1) << i) and then XORs in all five code
     * bytes. For i = 1 and arr[1] = 8 that is 4 + 4 = 8 before the XORs. arr needs at least four
     * elements.
     */
    public static byte[] userSafeKeySum(int[] arr) {

        int[] array = new int[4];
        int[] sum = new int[]{ 1, 2, 3, 4, };

        for (int i = 0; i < 4; i++) {
            array[i] = (arr[i] >> i) + (sum[i] << i);
            for (int j = 0; j < 5; j++) { array[i] ^= (customerCode[j]); }
        }

        return ByteUtil.intArrToByteArr(array);
    }

    /**
     * xor encode each byte data from original byte data.
     *
     * @param data original byte data
     * @return encode data
     */
    public static byte[] sendDataEncrypt(byte[] data) {
        System.out.println("sendDataEncrypt() original: " + ByteUtil.bytesToHex2(data));
        // The caller's array is overwritten and returned as the same reference. Data longer than
        // the 64-entry table throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (data[i] ^ xorKeys[i]);
        }
        return data;
    }

    public static byte[] receiveDataDecrypt(byte[] data) {
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (data[i] ^ xorKeys[i]);
        }

        System.out.println("receiveDataDecrypt(): " + ByteUtil.bytesToHex2(data));
        return data;
    }

    /**
     * Sends a 32-band EQ with every band set to 5 through CommandG.writeEQ, with the flag true and
     * the value 1.
     */
    public static void main(String[] args) {
        int[] eq = new int[DataG.EQ_NUM];
        for (int i = 0; i < DataG.EQ_NUM; i++) {
            eq[i] = 5;
        }
        new CommandG().writeEQ(true, 1, eq);
    }


}
