/*
 * Pairs a byte array reference, stored without copying, with one boolean flag.
 */
package app.device;

public final class DecodedBytes {
    public final byte[] bytes;
    public final boolean flag;

    public DecodedBytes(byte[] bytes, boolean flag) {
        this.bytes = bytes;
        this.flag = flag;
    }
}
