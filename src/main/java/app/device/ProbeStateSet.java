/*
 * Seven fixed state instances. This class adds no state of its own, so within it they differ only
 * as separate objects.
 */
package app.device;

public final class ProbeStateSet extends ProbeStateBase {
    public static final ProbeStateSet IDLE = new ProbeStateSet();
    public static final ProbeStateSet READING = new ProbeStateSet();
    public static final ProbeStateSet PARSING = new ProbeStateSet();
    public static final ProbeStateSet FAILED = new ProbeStateSet();
    public static final ProbeStateSet CANCELLED = new ProbeStateSet();
    public static final ProbeStateSet DONE = new ProbeStateSet();
    public static final ProbeStateSet UNKNOWN = new ProbeStateSet();
}
