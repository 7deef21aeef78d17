/*
 * Holds one shared EncodedStrings subclass instance, created when the class loads.
 */
package app.device;

public final class NoneStrategyD extends EncodedStrings {
    public static final NoneStrategyD instance = new NoneStrategyD();
}
