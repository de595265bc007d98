/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 lowercase hex characters, or
 * null if hashing throws.
 */
package com.evdatra.app.commons;

import java.security.MessageDigest;

public class Md5Utils {

	public static final String md5(String source) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String s = null;
		try {
			byte[] strTemp = source.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char hexChars[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// High nibble first: byte 0xAB gives 'a' then 'b'. The mask drops the sign bits
				// that shifting a negative byte brings in.
				hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				hexChars[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(hexChars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
