package com.quarera.common.tool;

import java.io.UnsupportedEncodingException;

/**
 * Base64 without '=' padding, using '*' for 62 and '-' for 63 in place of '+' and '/'. Output of
 * this class only round-trips through this class.
 */
public class Base64UrlSafe {

	/**
	 * Index range 0..254 covers every non-negative byte; isBase64 rejects negative bytes before
	 * they reach this table.
	 */
	private static final int BASELENGTH = 255;
	private static final int EIGHTBIT = 8;
	private static final int FOURBYTE = 4;
	private static final int LOOKUPLENGTH = 64;
	private static final int SIGN = -128;
	private static final int SIXTEENBIT = 16;
	private static final int TWENTYFOURBITGROUP = 24;
	private static final String UTF_8 = "UTF-8";
	private static byte[] base64Alphabet = new byte[BASELENGTH];
	private static byte[] lookUpBase64Alphabet = new byte[LOOKUPLENGTH];

	static {
		// Every entry left at -1 marks a byte outside the alphabet, which discardNonBase64 drops.
		for (int i = 0; i < BASELENGTH; i++) {
			base64Alphabet[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			base64Alphabet[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			base64Alphabet[i] = (byte) (i - 'a' + 26);
		}

		for (int i = '9'; i >= '0'; i--) {
			base64Alphabet[i] = (byte) (i - '0' + 52);
		}

		// These two entries must match lookUpBase64Alphabet[62] and [63] below, or decoding will
		// not invert encoding.
		base64Alphabet['*'] = 62;
		base64Alphabet['-'] = 63;
		for (int i = 0; i <= 25; i++) {
			lookUpBase64Alphabet[i] = (byte) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			lookUpBase64Alphabet[i] = (byte) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			lookUpBase64Alphabet[i] = (byte) ('0' + j);
		}
		lookUpBase64Alphabet[62] = (byte) '*';
		lookUpBase64Alphabet[63] = (byte) '-';
	}

	/**
	 * Decodes Base64 data into octets
	 *
	 * @param base64Data Byte array containing Base64 data
	 * @return Array containing decoded data.
	 */
	public static byte[] decodeBase64(byte[] base64Data) {
		// RFC 2045 requires that we discard ALL non-Base64 characters
		base64Data = discardNonBase64(base64Data);

		// handle the edge case, so we don't have to worry about it later
		if (base64Data.length == 0) {
			return new byte[0];
		}

		// Group count rounds up because the last group is never padded. For example, 6 characters
		// give (6+3)/4 = 2 groups and 6-2 = 4 output bytes.
		int numberQuadruple = (base64Data.length + 3) / FOURBYTE;
		byte decodedData[] = new byte[base64Data.length - numberQuadruple];
		int encodedIndex = 0;
		int dataIndex = 0;
		byte b1, b2, b3;
		byte d1;
		for (int i = 0; i < numberQuadruple; i++) {
			dataIndex = i * 4;
			d1 = base64Alphabet[base64Data[dataIndex]];
			b1 = base64Alphabet[base64Data[dataIndex + 1]];

			// A full group of 4 characters yields 3 bytes. A trailing group of 3 yields 2 bytes
			// and a group of 2 yields 1 byte.
			if (dataIndex + 3 < base64Data.length) {
				b2 = base64Alphabet[base64Data[dataIndex + 2]];
				b3 = base64Alphabet[base64Data[dataIndex + 3]];
				// The 6-bit values are packed across byte borders: all 6 bits of d1 plus the top 2
				// bits of b1 make the first byte.
				decodedData[encodedIndex++] = (byte) ((d1 << 2) | (b1 >> 4));
				decodedData[encodedIndex++] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
				decodedData[encodedIndex++] = (byte) ((b2 << 6) | b3);
			} else if (dataIndex + 2 < base64Data.length) {
				b2 = base64Alphabet[base64Data[dataIndex + 2]];
				decodedData[encodedIndex++] = (byte) ((d1 << 2) | (b1 >> 4));
				decodedData[encodedIndex++] = (byte) ((((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f)));
			} else if (dataIndex + 1 < base64Data.length) {
				decodedData[encodedIndex++] = (byte) ((d1 << 2) | (b1 >> 4));
			}
		}
		return decodedData;
	}

	/**
	 * Decodes a Base64 String
	 *
	 * @param base64String String containing Base64 data
	 * @return String containing decoded data.
	 */
	public static String decodeGWT(final String base64String) {
		// Uses the platform default charset, so it only pairs with encodeGWT on the same platform.
		// decodeServer fixes UTF-8 instead.
		return new String(decodeBase64(base64String.getBytes()));
	}

	/**
	 * Decodes a Base64 String using UTF-8
	 *
	 * @param base64String String containing Base64 data
	 * @return String containing decoded data.
	 */
	public static String decodeServer(final String base64String) {
		try {
			// Every Java platform must support UTF-8, so the null return below is not expected in
			// practice.
			return new String(decodeBase64(base64String.getBytes(UTF_8)), UTF_8);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * discards any characters that are not part of the Base64 alphabet.
	 */
	private static byte[] discardNonBase64(final byte[] data) {
		// Sized for the case where every byte is kept; it is trimmed to bytesCopied afterwards.
		byte groomedData[] = new byte[data.length];
		int bytesCopied = 0;
		for (int i = 0; i < data.length; i++) {
			if (isBase64(data[i])) {
				groomedData[bytesCopied++] = data[i];
			}
		}
		byte packedData[] = new byte[bytesCopied];
		System.arraycopy(groomedData, 0, packedData, 0, bytesCopied);
		return packedData;
	}

	/**
	 * Encodes hex octets into Base64
	 *
	 * @param binaryData Array containing binary data
	 * @return Base64 characters
	 */
	public static byte[] encodeBase64(byte[] binaryData) {
		// Example: 5 bytes are 40 bits, which is 1 full triplet with 16 bits left. That gives
		// (1+1)*4 - 1 = 7 characters. 4 bytes give 8 - 2 = 6.
		int lengthDataBits = binaryData.length * EIGHTBIT;
		int fewerThan24bits = lengthDataBits % TWENTYFOURBITGROUP;
		int numberTriplets = lengthDataBits / TWENTYFOURBITGROUP;
		int encodedLength;

		if (fewerThan24bits != 0) {
			// data not divisible by 24 bit
			encodedLength = (numberTriplets + 1) * 4;
		} else {
			// data divisible by 24 bit
			encodedLength = numberTriplets * 4;
		}
		// no padding: drop the unused characters of the last group
		if (fewerThan24bits == EIGHTBIT) {
			encodedLength -= 2;
		} else if (fewerThan24bits == SIXTEENBIT) {
			encodedLength--;
		}
		byte encodedData[] = new byte[encodedLength];

		byte k, l, b1, b2, b3;

		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i < numberTriplets; i++) {

			b1 = binaryData[dataIndex++];
			b2 = binaryData[dataIndex++];
			b3 = binaryData[dataIndex++];

			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			// A negative byte sign-extends on >>. XOR with 0xc0 clears the two copied sign bits,
			// so -1 gives 63 and -128 gives 32, always within 0..63.
			byte val1 = ((b1 & SIGN) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

			// Same correction for 4- and 6-bit shifts: 0xf0 and 0xfc clear the sign bits each
			// shift copies in.
			byte val2 = ((b2 & SIGN) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
			byte val3 = ((b3 & SIGN) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

			encodedData[encodedIndex++] = lookUpBase64Alphabet[val1];
			// The low 2 bits of b1 (k) sit above the high 4 bits of b2.
			encodedData[encodedIndex++] = lookUpBase64Alphabet[val2 | (k << 4)];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[(l << 2) | val3];
			// The int promotion followed by & 0x3f always gives a non-negative index.
			encodedData[encodedIndex++] = lookUpBase64Alphabet[b3 & 0x3f];
		}

		// form integral number of 6-bit groups
		if (fewerThan24bits == EIGHTBIT) {

			b1 = binaryData[dataIndex];
			k = (byte) (b1 & 0x03);

			byte val1 = ((b1 & SIGN) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			encodedData[encodedIndex++] = lookUpBase64Alphabet[val1];
			// The 2 leftover bits of the last byte are shifted up and zero-filled into a final
			// character.
			encodedData[encodedIndex++] = lookUpBase64Alphabet[k << 4];
		} else if (fewerThan24bits == SIXTEENBIT) {

			b1 = binaryData[dataIndex++];
			b2 = binaryData[dataIndex++];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			byte val1 = ((b1 & SIGN) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & SIGN) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

			encodedData[encodedIndex++] = lookUpBase64Alphabet[val1];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[val2 | (k << 4)];
			// The low 4 bits of b2 become the high bits of the last character, with zeros below.
			encodedData[encodedIndex++] = lookUpBase64Alphabet[l << 2];
		}

		return encodedData;
	}

	/**
	 * Encodes a String into Base64
	 *
	 * @param string String to encode
	 * @return Base64 characters
	 */
	public static String encodeGWT(final String string) {
		// Default platform charset; pair it with decodeGWT, not decodeServer.
		return new String(encodeBase64(string.getBytes()));
	}

	/**
	 * Encodes a String into Base64 using UTF-8
	 *
	 * @param string String to encode
	 * @return Base64 characters
	 */
	public static String encodeServer(final String string) {
		try {
			return new String(encodeBase64(string.getBytes(UTF_8)), UTF_8);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Encodes the raw bytes with no charset conversion of the input.
	 */
	public static String encodeServer(final byte[] ba) {
		try {
			return new String(encodeBase64(ba), UTF_8);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static boolean isBase64(final byte test) {
		// The >= 0 check keeps negative bytes from indexing the table.
		return test >= 0 && base64Alphabet[test] != -1;
	}

}
