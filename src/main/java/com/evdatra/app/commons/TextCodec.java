/*
 * Decodes Base64 text to raw bytes with Android's Base64 using default flags.
 */
package com.evdatra.app.commons;

import android.util.Base64;

/**
 * 接口加密数据的文本形式（Base64）
 */
class TextCodec {

	static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
