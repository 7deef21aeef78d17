package app.device;

/**
 * Base of the fixed ProbeStateSet constants; they carry nothing of their own.
 */
public abstract class ProbeStateBase {
}
