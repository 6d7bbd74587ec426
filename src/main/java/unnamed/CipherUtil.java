package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密(AES/ECB/PKCS5Padding)。密钥取UTF-8字节，不足16字节补0，超出截断；
 * 字符串形式的密文为十六进制。
 */
public final class CipherUtil {

	public static byte[] encrypt(byte[] data, String key) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	/** 加密字符串，失败时返回空串 */
	public static String encrypt(String data, String key) {
		try {
			return DesHexUtil.toHexString(encrypt(data.getBytes("UTF-8"), key));
		} catch (Exception e) {
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
			return "";
		}
	}

	/** 解密十六进制密文，失败时返回空串 */
	public static String decrypt(String hex, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(DesHexUtil.hexToBytes(hex)), "UTF-8");
		} catch (Exception e) {
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = new byte[16];
		byte[] keyBytes = key.getBytes("UTF-8");
		System.arraycopy(keyBytes, 0, raw, 0, Math.min(keyBytes.length, raw.length));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}
}
