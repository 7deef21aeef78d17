/*
 * Singleton giving InfoRequest's key for ArrayList values in mode 14.
 */
package app.device;

public final class KeyGammaD extends EncodedStrings {
    public static final KeyGammaD INSTANCE = new KeyGammaD();
}
