/*
 * Base for failure values that carry the Throwable that caused them.
 */
package app.device;

public abstract class ProbeFailure {
    public final Throwable cause;

    public ProbeFailure(Throwable cause) {
        this.cause = cause;
    }
}
