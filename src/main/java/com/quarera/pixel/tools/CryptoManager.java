package com.quarera.pixel.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import timber.log.Timber;

/**
 * Class for hashing and encoding strings
 *
 */
public class CryptoManager {
    /**
    * Hash the string using the SHA1 algorithm
    *
    * @param data The string to be hashed
    * @return The hex digest, or null on error
    */
    public static String SHA1(final String data) {
        // Stays null if hashing throws. A null data also ends here, because the
        // NullPointerException is caught.
        String str = null;

        try {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
            msgDigest.update(data.getBytes("utf-8"));
            byte[] sha1hash = msgDigest.digest();
            // A SHA-1 digest is 20 bytes, so the hex string is 40 uppercase characters.
            str = convertToHex(sha1hash);

        } catch (Exception e) {
            Timber.w(e.getClass().getSimpleName() + " : " + e.getMessage());
        }

        return str;
    }

    /**
    * Returns the first 8 bytes of the SHA1 digest as a long, or 0 on error.
    */
    public static long SHA1Long(final String data) {
        // 0 on error cannot be told apart from a hash whose first 8 bytes are all zero.
        long result = 0;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
            msgDigest.update(data.getBytes("utf-8"));

            byte[] sha1hash = msgDigest.digest();
            byte[] longBytes = new byte[8];
            for(int i = 0; i < 8; i++) {
                longBytes[i] = sha1hash[i];
            }

            // ByteBuffer reads big-endian, so sha1hash[0] becomes the most significant byte.
            // flip() lets getLong read the 8 bytes just written.
            ByteBuffer wrapped = ByteBuffer.allocate(8);
            wrapped.put(longBytes);
            wrapped.flip();
            result = wrapped.getLong();

        } catch (Exception e) {
            Timber.w(e.getClass().getSimpleName() + " : " + e.getMessage());
        }

        return result;
    }

    // helper to convert to hex
    private static String convertToHex(byte[] data) {
        // Two uppercase hex digits per byte, high nibble first; e.g. 0x3A gives "3A".
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that >>> leaves on a negative byte promoted to int.
            int halfByte = (data[i] >>> 4) & 0x0F;
            int twoHalves = 0;

            // Runs exactly twice: first the high nibble, then the low nibble assigned at the end
            // of the first pass.
            do {
                if ((0 <= halfByte) && (halfByte <= 9))
                    buf.append((char) ('0' + halfByte));
                else
                    buf.append((char) ('A' + (halfByte - 10)));

                halfByte = data[i] & 0x0F;
            } while (twoHalves++ < 1);
        }

        return buf.toString();
    }

    /**
    * Method that takes server-side destination string and returns
    * escaped url string
    */
    static String encode(final String str) {
        // A null input returns null. If UTF-8 is unsupported, the input comes back unescaped.
        String result = null;
        if (str == null)
            return null;

        try {
            // Form encoding, so a space becomes '+', e.g. "a b" becomes "a+b".
            result = URLEncoder.encode(str, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            result = str;
            Timber.w(e.getClass().getSimpleName() + " : " + e.getMessage());
        }

        return result;
    }
}
