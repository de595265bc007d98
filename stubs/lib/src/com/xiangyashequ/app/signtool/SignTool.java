/*
 * Stand-in for the maker's native key library, which can't be had here. The key is derived
 * from the installed package's signing certificate (hex MD5 of its bytes); the stand-in server
 * derives the same key from the same certificate file (stubs/certs/app-signing.der).
 */
package com.xiangyashequ.app.signtool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignTool {

	public static String getKey(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				key.append(String.format("%02x", b));
			}
			return key.toString();
		} catch (Exception e) {
			throw new IllegalStateException("the package has no signing certificate", e);
		}
	}
}
