/*
 * Singleton EncodedStrings instance; INSTANCE.decode() yields its key string.
 */
package app.device;

public final class MemInfoKeyE extends EncodedStrings {
    public static final MemInfoKeyE INSTANCE = new MemInfoKeyE();
}
