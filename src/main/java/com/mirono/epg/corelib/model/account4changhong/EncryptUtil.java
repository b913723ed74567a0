/*
 * Both directions build their cipher the same way: the key text is hashed with SHA-256, and the
 * first 16 bytes form an AES-128 key used in ECB mode with PKCS5 padding. Encryption emits
 * lowercase hex, two characters per byte, and decryption parses that hex back into bytes before
 * decrypting.
 */
package com.mirono.epg.corelib.model.account4changhong;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The card-number exchange with the card server: the request number is AES-encrypted with the
 * shared key, and the card number comes back encrypted the same way. Both travel as hex.
 */
public class EncryptUtil {

	/** Encrypts "plain|create"; never throws (an empty text if the cipher is unavailable). */
	public static String requestEncrypt(String plain, String create, String key) {
		try {
			// Plain and create are joined with "|", so "123" and "456" are encrypted as "123|456".
			return toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(
					(plain + "|" + create).getBytes("UTF-8")));
		} catch (GeneralSecurityException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String cardnoDecrypt(String cipherHex, String key)
			throws GeneralSecurityException, UnsupportedEncodingException {
		// Reads two hex digits per byte: "ff" gives 255, cast to -1. An odd length drops the last
		// digit, and a non-hex pair throws NumberFormatException.
		byte[] data = new byte[cipherHex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(cipherHex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}

	private static Cipher cipher(int mode, String key)
			throws GeneralSecurityException, UnsupportedEncodingException {
		// SHA-256 gives 32 bytes, but only bytes 0 to 15 are used, so the key is always 128-bit.
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, 0, 16, "AES"));
		return c;
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// %02x pads each byte to two digits: byte 10 gives "0a" and -1 gives "ff".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
