/*
 * One shared EncodedStrings object, decoded via INSTANCE.decode().
 */
package app.device;

public final class KeyAlphaD extends EncodedStrings {
    public static final KeyAlphaD INSTANCE = new KeyAlphaD();
}
