/*
 * A ProbeFailure subclass that only passes the given cause upward.
 */
package app.device;

public final class WrappedThrowable extends ProbeFailure {
    public WrappedThrowable(Throwable cause) {
        super(cause);
    }
}
