/*
 * One shared EncodedStrings object, read through INSTANCE.decode().
 */
package app.device;

public final class KeyBetaC extends EncodedStrings {
    public static final KeyBetaC INSTANCE = new KeyBetaC();
}
