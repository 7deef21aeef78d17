package app.device;

/**
 * Base of the fixed Variant constants; they carry nothing of their own.
 */
public abstract class VariantBase {
}
