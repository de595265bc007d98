/*
 * Decrypts DES/CBC/PKCS5-padded data where the same key string supplies both the DES key and the
 * IV. decrypt first turns the text into bytes with TextCodec.decode and reports every failure as
 * an empty string, while decryptBytes rethrows failures wrapped in a new Exception.
 */
package com.evdatra.app.commons;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@SuppressLint("TrulyRandom")
public class DesUtils {

	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

	public static String decrypt(String key, final String data) {
		String result = "";
		try {
			result = new String(decryptBytes(key, TextCodec.decode(data)));
		} catch (Exception e) {
		}
		return result;
	}

	public static byte[] decryptBytes(String key, byte[] raw) throws Exception {
		try {
			// DESKeySpec reads the first 8 bytes of the key and throws when there are fewer, so
			// shorter keys always fail.
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec iv = new IvParameterSpec(key.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
			byte[] decryptedData = cipher.doFinal(raw);
			return decryptedData;
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
}
