/*
 * Converts between bytes, ints, hex text, characters and bit arrays. The printing methods mask
 * with 0xFF so a negative byte prints as two hex digits, and the parsing methods read two
 * characters per value through charToByte's table lookup. Three-byte integers are packed
 * little-endian by intToBytes and read back by bytesToInt, while HexStrToInt reads hex big-endian.
 */
package com.cyralix.gsdk.utils;

public class HexUtil {
    public static String byteToHex(byte b) {
        StringBuilder bd = new StringBuilder();
        // Masking stops sign extension, so byte -1 gives "ff", not "ffffffff"; a one-digit result
        // such as "a" is padded to "0A".
        String stmp = Integer.toHexString(b & 0XFF);
        if (stmp.length() < 2) {
            bd.append(0);
        }
        bd.append(stmp);
        return bd.toString().toUpperCase();


    }

    public static String bytesToHex(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString().toUpperCase();

    }

    public static String bytesToHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < bytes.length; i++){
            String str = Integer.toHexString(bytes[i] & 0xFF);
            if (str.length() < 2){
                sb.append(0);
            }
            // The separator follows every byte, the last one included, and is uppercased with the
            // digits: {0x0A, 0xFF} with "-" gives "0A-FF-".
            sb.append(str + separator);
        }
        return sb.toString().toUpperCase();
    }

    public static String bytesToHex(int[] ints, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ints.length; i++) {
            // Only the low 8 bits of each int are printed, so 0x1FF gives "FF".
            String str = Integer.toHexString(ints[i] & 0xFF);
            if (str.length() < 2){
                sb.append(0);
            }
            sb.append(str + separator);
        }
        return sb.toString().toUpperCase();
    }

    public static String bytesToHex2(byte[] bytes) {
        final String HEX = "0123456789ABCDEF";
        char[] hexDigits = HEX.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int j = 0; j < bytes.length; j++){
            // The high nibble indexes the digit table, then the low nibble; for 0xA5 that is 'A'
            // then '5'. trim removes the final space.
            sb.append(hexDigits[(bytes[j] & 0xFF) >> 4]);
            sb.append(hexDigits[bytes[j] & 0x0F]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    public static String bytesToHex2(int[] ints) {
        final String HEX = "0123456789ABCDEF";
        char[] hexDigits = HEX.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int j = 0; j < ints.length; j++){
            sb.append(hexDigits[(ints[j] & 0xFF) >> 4]);
            sb.append(hexDigits[ints[j] & 0x0F]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    public static String bytesToHex2(int[] ints, String separator) {
        final String HEX = "0123456789ABCDEF";
        char[] hexDigits = HEX.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int j = 0; j < ints.length; j++){
            sb.append(hexDigits[(ints[j] & 0xFF) >> 4]);
            sb.append(hexDigits[ints[j] & 0x0F]);
            sb.append(separator);
        }
        // trim strips only whitespace, so a non-blank separator is still left after the last pair.
        return sb.toString().trim();
    }

    public static String intsToString(int[] ints, String separator) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < ints.length; i++){
            // Values are written in decimal, not hex; a whitespace separator after the last value
            // is trimmed.
            sb.append(ints[i]);
            sb.append(separator);
        }
        return sb.toString().trim();
    }

    public static byte[] hexToBytes(String s) {
        // Null or empty input returns null rather than an empty array.
        if (s == null || s.equals("")) {
            return null;
        }
        // Uppercasing lets lowercase digits match charToByte's table; an odd-length string drops
        // its last character.
        s = s.toUpperCase();
        char[] ss = s.toCharArray();
        byte[] d = new byte[s.length() / 2];
        for (int i = 0; i < d.length; i++) {
            // The first character gives the high nibble: "A5" is 10 << 4 | 5 = 165, stored as byte
            // -91.
            int b = charToByte(ss[i * 2]) << 4;
            b |= charToByte(ss[i * 2 + 1]);
            d[i] = (byte) (b & 0XFF);
        }
        return d;
    }

    public static String hexWithSeparator(String s, String separator) {
        if (s == null || s.equals("")) {
            return null;
        }
        String result = "";
        s = s.toUpperCase();
        char[] ss = s.toCharArray();
        int len = s.length() / 2;
        for (int i = 0; i < len; i++) {
            // Pairs are copied as they are, with the separator only between them: "0a0b" and "-"
            // give "0A-0B".
            result += Character.toString(ss[i*2]) + Character.toString(ss[i*2 + 1]);
            if (i < len - 1) {
                result += separator;
            }
        }
        return result;
    }

    public static int[] hexToBytes2(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.toUpperCase();
        char[] ss = s.toCharArray();
        // Unlike hexToBytes, values stay unsigned, so "FF" gives 255, not -1.
        int[] result = new int[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int r = charToByte(ss[i * 2]) << 4;
            r |= charToByte(ss[i * 2 + 1]);
            result[i] = r;
        }
        return result;
    }

    public static byte hexToByte(String s) {
        // Parses as an int, then keeps the low 8 bits: "FF" is 255, stored as -1; non-hex text
        // throws NumberFormatException.
        return (byte) Integer.parseInt(s, 16);
    }

    private static byte charToByte(char c) {
        String HEX = "0123456789ABCDEF";
        // Returns the digit's position, 0 to 15; a character outside the table yields indexOf's -1
        // cast to byte.
        return (byte) HEX.indexOf(c);
    }

    public static String bytesToCharString(byte[] bytes, int length){
        StringBuilder sb = new StringBuilder();
        // Only the first length bytes are read, each mapped to the char with code 0 to 255; length
        // must not exceed the array size.
        for(int j = 0; j < length; j++){
            sb.append(byteToChar(bytes[j]));
        }
        return sb.toString();
    }

    public static String bytesToCharString(int[] ints) {
        StringBuilder sb = new StringBuilder();
        for(int j = 0; j < ints.length; j++){
            sb.append(byteToChar(ints[j]));
        }
        return sb.toString();
    }

    public static byte[] reverse(byte[] bytes) {
        int length = bytes.length;
        // Returns a new array and leaves the input as it was.
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++)  {
            result[i] = bytes[length - 1 - i];
        }
        return result;
    }

    public static String reverseHex(String s) {
        StringBuilder sb = new StringBuilder();
        // Walking back from the end, each even index starts a hex pair, so the pair order is
        // reversed but the digits within a pair are not: "0A0B0C" gives "0C0B0A". An odd-length
        // string throws at charAt(i + 1).
        for (int i = s.length() - 1; i > -1; i--) {
            if (i % 2 == 0) {
                sb.append(s.charAt(i));
                sb.append(s.charAt(i + 1));
            }
        }
        return sb.toString().toUpperCase();
    }

    /** value -> hex
     *
     * @param value
     * @return
     */
    public static String intToHex(int value) {
        StringBuilder bd = new StringBuilder();
        String stmp = Integer.toHexString(value);
        // Pads only to two digits: 5 gives "05", 0x1234 gives "1234", and a negative value gives
        // all eight digits.
        if(stmp.length()<2) {
            bd.append(0);
        }
        bd.append(stmp);
        return bd.toString().toUpperCase();
    }

    /** Hex ->value
     *
     * @param s
     * @return
     */
    public static int HexStrToInt(String s) {
        // Reads the pairs big-endian: "0102" gives 1 << 8 | 2 = 258, and past four pairs the
        // earliest bytes shift out. Input must be non-empty, since hexToBytes2 returns null for an
        // empty string and ints.length then throws.
        int[] ints = hexToBytes2(s);

        int value = 0;
        for (int i = 0; i < ints.length; i++) {
            value = (value << 8) | ints[i];
        }
        return value;
    }

    /** value -> hex, with separator
     *
     * @param ints
     * @return
     */
    public static String intToHex(int ints, String separator) {
        StringBuilder bd = new StringBuilder();
        String stmp = Integer.toHexString(ints);
        if(stmp.length()<2){
            bd.append(0);
        }
        bd.append(stmp + separator);
        return bd.toString().toUpperCase();
    }

    /** int -> byte array(length of 3), 小端模式
     *
     * @param n
     * @return
     */
    public static byte[] intToBytes(int n) {
        if (n < 0) {
            // Adding 2^24 maps a negative value into 24 bits, so -1 becomes 0xFFFFFF.
            n = n + 256*256*256;
        }
        int length = 3;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Fills three bytes big-endian, then reverse makes them little-endian: 0x123456 ends
            // as {0x56, 0x34, 0x12}, and bits above 24 are dropped.
            int offset = (bytes.length - 1 - i) * 8;
            bytes[i] = (byte) ((n >> offset) & 0xFF);
        }
        return reverse(bytes);
    }

    /** byte array(length of 3) -> int
     * type-cast byte(8bit) to or(|) shift-left int(32bit) to int
     * @param bytes
     * @return
     */
    public static int bytesToInt (byte[] bytes) {
        // Only the two low bytes are masked; bytes[2] keeps its sign, so {0xFF, 0xFF, 0xFF}, which
        // intToBytes makes from -1, reads back as -1. At least three bytes are needed.
        int value = bytes[2] << 16 | (bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF);
        return value;
    }


    public static byte binaryToByte(String bStr) {
        // "10000001" parses to 129 and narrows to byte -127, which is logged as "81".
        int data = Integer.parseInt(bStr, 2);
        byte temp;
        temp = (byte) data;
        System.out.println("binaryToBytes(): " + intToHex(data));
        return temp;
    }

    public static byte[] intArrToByteArr(int[] ints) {
        byte[] bytes = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            bytes[i] = (byte) ints[i];
        }
        return bytes;
    }

    public static int[] byteArrToIntArr(byte[] bytes, int length) {
        int[] ints = new int[length];
        for (int i = 0; i < length; i++) {
            // Masking makes each value 0 to 255; only the first length bytes are read.
            ints[i] = (int) bytes[i] & 0xFF;
        }
        return ints;
    }

    /** byte -> 8bit 二进制
     *
     * @param b
     * @return
     */
    public static int[] byteToBinary(byte b) {
        int[] bin = new int[8];
        for (int i = 0; i < bin.length; i++) {
            // The shift binds tighter than &, so each entry is one bit, most significant first:
            // 0x05 gives {0,0,0,0,0,1,0,1}.
            bin[i] = b >> (8 - 1 - i) & 0x01; // int -> bit
        }
        return bin;
    }


    /**
     * value -> char
     * @param b
     * @return
     */
    public static char byteToChar(byte b) {
        // Masking keeps the char code in 0 to 255, so byte -1 gives char 255.
        return (char)(b & 0XFF);
    }

    public static char byteToChar(int ints) {return (char) (ints & 0XFF);}

    /**
     * 将byte类型的字节码直接转化为int类型的数值（0~255），而不是按照其字符型（ASCII）转化为数字
     * @param bytes
     * @return
     */
    public static int byteToInt(byte bytes) {
        return bytes & 0xFF;
        // get last 8bit (0<<31,0<<30, ……,0<<9,0<<8,1<<7,0<<6,……,0<<2,1<<1,1<<0)
    }

    public static int byteToIntLeft(byte b) {
        // The 0xF0 mask drops the sign-extended bits before the shift, so the result is 0 to 15;
        // 0xA5 gives 10.
        return (b & 0xF0) >> 4;
    }

    public static int byteToIntRight(byte b) {
        return b & 0x0F;
    }

    /**
     * 将int类型的数值按无符号转化为long型数据
     * @param i
     * @return
     */
    public static long getUnsignedInt(int i) {
        // The long mask reads the int as unsigned, so -1 gives 4294967295.
        return i & 0xFFFFFFFFl;
    }


    /**
     * 将int型byte转换为byte型
     * @param i
     * @return
     */
    public static byte intToByte(int i) {
        return (byte) i;
    }

}
