/*
 * Builds lowercase hexadecimal MD5 digests of UTF-8 strings.
 */
package com.k9.abstractsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 字符串处理
 */
public class StringDealUtils {

	/**
	 * @return 32位小写MD5，异常时返回null
	 */
	public static String getStringMD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Fixing UTF-8 makes the hashed bytes independent of the platform charset; a null str
			// throws inside the try and yields null.
			return toHexString(digest.digest(str.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// %02x keeps leading zeros, so 0x0a becomes "0a" and a negative byte such as -1 prints
			// as "ff": always two characters per byte.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
