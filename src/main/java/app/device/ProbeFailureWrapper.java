/*
 * Concrete ProbeFailure that adds nothing beyond the stored cause.
 */
package app.device;

public final class ProbeFailureWrapper extends ProbeFailure {
    public ProbeFailureWrapper(Throwable cause) {
        super(cause);
    }
}
