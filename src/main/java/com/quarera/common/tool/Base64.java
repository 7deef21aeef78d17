package com.quarera.common.tool;

import java.io.IOException;

/**
 * Standard Base64 (RFC 4648, '+' and '/', with padding).
 */
public class Base64 {

	public static String encodeBytes(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * @throws IOException when the text is not Base64
	 */
	public static byte[] decode(String text) throws IOException {
		try {
			return java.util.Base64.getDecoder().decode(text.trim());
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
