// Stand-in for com.looso.sfolder.security.MD5: the MD5 digest (java.security.MessageDigest) as
// lowercase hex, each byte written with Integer.toHexString and no zero padding, so a byte below
// 0x10 gives one digit. That is the form of the 31-digit constant its caller compares with.
package com.looso.sfolder.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private MD5() {
	}

	public static String toMd5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(Integer.toHexString(b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
