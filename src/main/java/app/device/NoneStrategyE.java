/*
 * Holds one shared EncodedStrings subclass instance, created when the class loads.
 */
package app.device;

public final class NoneStrategyE extends EncodedStrings {
    public static final NoneStrategyE instance = new NoneStrategyE();
}
