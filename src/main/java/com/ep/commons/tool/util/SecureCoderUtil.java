/*
 * Hashes UTF-8 text with SHA-1 and returns the 20-byte digest as 40 lowercase hex characters.
 */
package com.ep.commons.tool.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureCoderUtil {

	public static String sha1(String text) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
			// %02x treats a negative byte as unsigned and pads it to two digits, so -1 gives ff
			// and 10 gives 0a.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
