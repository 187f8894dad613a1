/*
 * Turns text into a lowercase hex string of AES ciphertext and back again. Both directions build
 * their Cipher through cipher() from the seed and share no state, so a value decodes only with the
 * seed it was encrypted with.
 */
package com.zallevel.bfmc;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived from the seed. The same seed and text always give the same hex string,
 * so an encrypted value can be looked up as a row title.
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] result = cipher(seed, Cipher.ENCRYPT_MODE).doFinal(cleartext.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(result.length * 2);
		for (byte b : result)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		// Two hex digits give one byte, so a 5-byte text padded to one 16-byte block arrives as 32
		// characters and yields 16 bytes; a pair that is not hex makes parseInt throw.
		byte[] enc = new byte[encrypted.length() / 2];
		for (int i = 0; i < enc.length; i++)
			enc[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		return new String(cipher(seed, Cipher.DECRYPT_MODE).doFinal(enc), "UTF-8");
	}

	private static Cipher cipher(String seed, int mode) throws Exception {
		// The key is the first 16 bytes of the seed's SHA-256 digest, which gives AES-128.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
