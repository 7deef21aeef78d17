/*
 * Two-way byte-array transform; an implementation may refuse either direction.
 */
package app.device;

public interface ByteCodecContract {
    byte[] encode(byte[] input);

    byte[] decode(byte[] input);
}
