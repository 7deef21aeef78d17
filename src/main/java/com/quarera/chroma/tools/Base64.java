package com.quarera.chroma.tools;

/**
 * Base64 of the upload code: decode turns the Base64 bytes a storage server returns (e.g. an
 * object's md5Hash) back into raw bytes.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(byte[] source) {
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }
}
