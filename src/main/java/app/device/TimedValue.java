/*
 * Pairs a string with a long timestamp stored as timestampMillis; no unit conversion is done.
 */
package app.device;

public final class TimedValue {
    public final String value;
    public final long timestampMillis;

    public TimedValue(String value, long timestamp) {
        this.value = value;
        this.timestampMillis = timestamp;
    }
}
