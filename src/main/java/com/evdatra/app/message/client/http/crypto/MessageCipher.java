/*
 * Cycles the key's bytes over the data with XOR, so encrypt and decrypt are the same operation and
 * running one after the other restores the input.
 */
package com.evdatra.app.message.client.http.crypto;

import java.nio.charset.Charset;

/**
 * 消息体加解密：与密钥字节逐字节异或（只在设置了 cipherSecret 时用到，目前没有地方设置）
 */
public class MessageCipher {

	/** 握手前导：一个空的 POST handshake 请求行 */
	public static byte[] handshakePreamble() {
		return "POST handshake HTTP/1.1\r\n\r\n".getBytes(Charset.forName("ASCII"));
	}

	public static byte[] encrypt(byte[] data, String key) {
		return xor(data, key.getBytes(Charset.forName("UTF-8")));
	}

	public static byte[] decrypt(byte[] data, String key) {
		return xor(data, key.getBytes(Charset.forName("UTF-8")));
	}

	/**
	 * The output has the data's length. The key must not be empty, since i % 0 throws
	 * ArithmeticException.
	 */
	static byte[] xor(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
