/*
 * Wraps a byte array by reference; later writes to the array show through.
 */
package app.device;

public class RawBytes {
    public final byte[] bytes;

    public RawBytes(byte[] b) {
        this.bytes = b;
    }
}
