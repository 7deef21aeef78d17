/*
 * Declares only a $stable constant of zero and nothing else.
 */
package app.gallery.memorydetails;

public abstract class ScreenStability {
    public static final int $stable = 0;
}
