/*
 * Holds one shared EncodedStrings subclass instance, created when the class loads.
 */
package app.device;

public final class NoneStrategyA extends EncodedStrings {
    public static final NoneStrategyA instance = new NoneStrategyA();
}
