/*
 * Singleton EncodedStrings instance; its key comes from INSTANCE.decode().
 */
package app.device;

public final class KeyBetaD extends EncodedStrings {
    public static final KeyBetaD INSTANCE = new KeyBetaD();
}
