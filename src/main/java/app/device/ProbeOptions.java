/*
 * Holds three boxed options, each of which may be null as well as a value; all are fixed at
 * construction.
 */
package app.device;

public final class ProbeOptions {
    public final Integer limit;
    public final Boolean enabled;
    public final Boolean verbose;

    public ProbeOptions(Integer limit, Boolean enabled, Boolean verbose) {
        this.limit = limit;
        this.enabled = enabled;
        this.verbose = verbose;
    }
}
