/*
 * Declares paired string encode and decode operations, one per direction.
 */
package com.quarera.common.interfaces;

public interface URLEncoder {
	String decode(String toDecode);
	String encode(String toEncode);
}
