/*
 * Singleton giving InfoRequest's key for Integer values in mode 24.
 */
package app.device;

public final class MemInfoKeyB extends EncodedStrings {
    public static final MemInfoKeyB INSTANCE = new MemInfoKeyB();
}
