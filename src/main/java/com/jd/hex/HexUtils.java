/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte.
 */
package com.jd.hex;

/**
 * HEX数据转换工具
 */
public final class HexUtils {
	
	/**
	 * byte数组转16进制字符串
	 * @param arr byte数组
	 * @return 16进制字符串
	 */
	public static String bytesToHex(byte[] arr) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
		StringBuffer sbBuf = new StringBuffer("");
        for (int i = 0; i < arr.length; i++) {
			// Masking with 0xf0 before the shift avoids sign extension, so byte -1 gives index 15
			// twice and yields "FF".
			sbBuf.append(hexArray[(arr[i] & 0xf0) >> 4]);
			sbBuf.append(hexArray[(arr[i] & 0x0f)]);
        }
        return sbBuf.toString();
    }
	
	/**
	 * 16进制字符串转byte数组
	 * @param hexString 16进制字符串
	 * @return byte数组
	 */
	public static byte[] hexToBytes(String hexString) {
		// Integer division drops an odd final character: "ABC" yields the single byte 0xAB, and
		// byteValue turns "FF" into -1.
		int nBytes = hexString.length() / 2;
        byte[] buffer = new byte[nBytes];
        for (int i = 0; i < nBytes; i++) {
        	buffer[i] = Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).byteValue();
        }

		return buffer;
	}
}
