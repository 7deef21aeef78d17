/*
 * Holds one shared EncodedStrings subclass instance, created when the class loads.
 */
package app.device;

public final class NoneStrategyB extends EncodedStrings {
    public static final NoneStrategyB instance = new NoneStrategyB();
}
