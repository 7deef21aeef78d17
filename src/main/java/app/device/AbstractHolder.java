/*
 * Declares an empty abstract base with no fields or methods.
 */
package app.device;

public abstract class AbstractHolder {
}
