/*
 * Abstract base type with just a $stable constant equal to 0.
 */
package app.gallery;

public abstract class GalleryStateBase {
    public static final int $stable = 0;
}
