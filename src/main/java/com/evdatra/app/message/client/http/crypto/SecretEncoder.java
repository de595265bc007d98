/*
 * XORs the key with the secret's UTF-8 bytes, cycling the secret; applying it twice restores the
 * key.
 */
package com.evdatra.app.message.client.http.crypto;

import java.nio.charset.Charset;

/**
 * 握手时用共享的 secret 包装会话密钥
 */
public class SecretEncoder {

	public static byte[] encode(byte[] key, String secret) {
		return MessageCipher.xor(key, secret.getBytes(Charset.forName("UTF-8")));
	}
}
