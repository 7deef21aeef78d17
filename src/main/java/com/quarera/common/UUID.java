package com.quarera.common;

import java.util.Random;

/**
 * Short random ids made of digits and letters, for client-side objects that have no stored id yet.
 */
public class UUID {

	private static final char[] CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

	private static final Random random = new Random();

	/**
	 * A random id of len characters out of the 62 digits and letters.
	 */
	public static String uuid(int len) {
		char[] uuid = new char[len];
		for (int i = 0; i < len; i++) {
			uuid[i] = CHARS[random.nextInt(CHARS.length)];
		}
		return new String(uuid);
	}
}
