/*
 * Holds one shared EncodedStrings subclass instance, created when the class loads.
 */
package app.device;

public final class NoneStrategyF extends EncodedStrings {
   public static final NoneStrategyF instance = new NoneStrategyF();

}
