/*
 * One shared EncodedStrings object, read through INSTANCE.decode().
 */
package app.device;

public final class KeyGammaF extends EncodedStrings {
    public static final KeyGammaF INSTANCE = new KeyGammaF();
}
