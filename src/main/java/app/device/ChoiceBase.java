package app.device;

/**
 * Base of the fixed Choice constants; they carry nothing of their own.
 */
public abstract class ChoiceBase {
}
