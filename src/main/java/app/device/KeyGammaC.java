/*
 * Single EncodedStrings instance, decoded via INSTANCE.decode().
 */
package app.device;

public final class KeyGammaC extends EncodedStrings {
    public static final KeyGammaC INSTANCE = new KeyGammaC();
}
