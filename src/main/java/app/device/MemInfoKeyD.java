/*
 * One shared EncodedStrings object, decoded via INSTANCE.decode().
 */
package app.device;

public final class MemInfoKeyD extends EncodedStrings {
    public static final MemInfoKeyD INSTANCE = new MemInfoKeyD();
}
