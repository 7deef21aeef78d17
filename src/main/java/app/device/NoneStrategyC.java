/*
 * Holds one shared EncodedStrings subclass instance, created when the class loads.
 */
package app.device;

public final class NoneStrategyC extends EncodedStrings {
    public static final NoneStrategyC instance = new NoneStrategyC();
}
