/*
 * Both directions go through run, which builds a new AES/CBC/PKCS5 cipher on each call from the
 * given key and iv. A key of 16, 24 or 32 bytes selects AES-128, -192 or -256, and the iv must be
 * 16 bytes. Bad padding and other cipher errors are thrown to the caller.
 */
package utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC with PKCS5 padding, the cipher of every message to and from the server. */
public class Aes {

	public static byte[] encrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
		return run(Cipher.ENCRYPT_MODE, iv, key, data);
	}

	public static byte[] decrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
		return run(Cipher.DECRYPT_MODE, iv, key, data);
	}

	private static byte[] run(int mode, byte[] iv, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}
}
