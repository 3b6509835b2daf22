/*
 * Joins int arrays and converts between int and byte arrays by way of hex strings, printing each
 * result to standard output.
 */
package com.cyralix.gsdk.utils;

public class ArrayUtils {
    /**
     * 合并两数组
     * @param array1 数组A
     * @param array2 数组B
     * @return 合并后的数组
     */
    public static int[] arrayJoin (int[] array1, int[] array2) {
        // Keeps array1's elements first, then array2's, so {1,2} and {3} give {1,2,3}.
        int[] join = new int[array1.length + array2.length];
        for (int i = 0; i < array1.length; i++)
            join[i] = array1[i];
        for (int i = 0; i < array2.length; i++)
            join[array1.length + i] = array2[i];

        // test
        for (int i = 0; i < join.length; i++)
            System.out.print(join[i] + " ");
        return join;
    }

    public static byte[] ConvertIntToByte(int[] ints) {
        byte[] bytes = new byte[0]; //存放byte数组
        //数组int转byte
        try {
            // Each int keeps only its low 8 bits, so 0x1FF becomes byte 0xFF; empty input makes an
            // empty string, for which hexToBytes returns null, so null is returned.
            String s = HexUtil.bytesToHex(ints, "");
            bytes = HexUtil.hexToBytes(s);
            //byte数组转十六进制字符串用于打印
            String str2 = HexUtil.bytesToHex(bytes, "");
            System.out.println("int:" + s);
            System.out.println("byte:" + str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static int[] ConvertByteToInt(byte[] bytes){
        int[] ints = new int[0]; //存放int数组
        //数组byte转int
        try {
            // Bytes come back as ints 0 to 255, so byte 0xFF gives 255; empty input also returns
            // null.
            String str2 = HexUtil.bytesToHex(bytes, "");
            ints = HexUtil.hexToBytes2(str2);
            //int数组转十六进制字符串用于打印
            String s = HexUtil.bytesToHex(ints, "");
            System.out.println("byte:" + str2);
            System.out.println("int:" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ints;
    }
}
