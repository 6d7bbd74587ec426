package unnamed;

import java.security.MessageDigest;

/**
 * 登录口令加密：AES加密（应用内置密钥）与MD5摘要
 */
public final class LoginCipher {
	private static final String KEY = "cqyd@login#aes16";

	public static byte[] encrypt(byte[] data) {
		try {
			return CipherUtil.encrypt(data, KEY);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] hash(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
