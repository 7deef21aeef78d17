/*
 * Singleton EncodedStrings holder; its key comes from INSTANCE.decode().
 */
package app.device;

public final class MemInfoKeyC extends EncodedStrings {
    public static final MemInfoKeyC INSTANCE = new MemInfoKeyC();
}
