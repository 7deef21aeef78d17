/*
 * Holds fixed float layout values for placing the decor image: its side margin, top margin and
 * width.
 */
package com.quarera.android.creations.woodhangers;

public final class WoodHangerUtils {
    public static final WoodHangerUtils INSTANCE = new WoodHangerUtils();
    private WoodHangerUtils() {
    }

    public static final float decoreImageSideMargin = 43.0f;
    public static final float decoreImageTopMargin = 225.0f;
    public static final float decorImageWidth = 590.0f;
}
