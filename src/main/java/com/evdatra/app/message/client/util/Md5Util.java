/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * if hashing throws.
 */
package com.evdatra.app.message.client.util;

import java.security.MessageDigest;

public class Md5Util {

	/*
	 * 获取字符串的MD5编码字串
	 */
	public static final String md5(String strObj) {	 
		 String retResult = null;
		 
		 try {
			  char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
			    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			  //获取字节数组
			  byte[] btInput = strObj.getBytes();
			  // 获得MD5摘要算法的 MessageDigest 对象
			  MessageDigest mdInst = MessageDigest.getInstance("MD5");
			  // 使用指定的字节更新摘要
			  mdInst.update(btInput);
			  // 获得摘要
			  byte[] md = mdInst.digest();
			  // 把摘要转换成十六进制的字符串形式
			  int j = md.length;
			  char str[] = new char[j * 2];
			  int k = 0;
			  for (int i = 0; i < j; i++) {
			   byte byte0 = md[i];
			   // The high nibble is written first. The mask after the unsigned shift drops
			   // sign-extended bits, so byte 0xA5 gives 'a' and then '5'.
			   str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			   str[k++] = hexDigits[byte0 & 0xf];
			  }
			  retResult=new String(str);
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		 
		 return retResult;
	}
	
}
