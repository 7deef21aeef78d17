/*
 * Static table of sizing, spacing and style constants for the context menu, all assigned once in
 * the static initializer when the class loads. Most values are plain numbers, but text size and
 * shape radius go through ButtonComposable.toUnit and shadowColor through
 * ButtonComposable.packUnit.
 */
package app.ui.contextmenu;

import font.TextWeight;

import app.textlayer.AlignmentCompanion;
import app.textlayer.VerticalAlignment;

import app.image.network.ButtonComposable;

public abstract class ContextMenuDimens {
    public static final float maxWidth;
    public static final float minWidth;
    public static final float itemHeight;
    public static final float itemSpacing;
    public static final float iconSize;
    public static final VerticalAlignment itemAlignment;
    public static final int itemCount;
    public static final float textPadding;
    public static final float iconPadding;
    public static final float sectionPadding;
    public static final float dividerWidth;
    public static final float dividerPadding;
    public static final long textStyleSize;
    public static final TextWeight textStyle;
    public static final long shapeRadius;
    public static final long shadowColor;

    static {
        // Widths give a 112 to 280 range.
        minWidth = 112;
        maxWidth = 280;
        itemHeight = 48;
        itemSpacing = 3;
        iconSize = 4;
        itemAlignment = AlignmentCompanion.DEFAULT_VERTICAL;
        itemCount = 5;
        textPadding = 12;
        iconPadding = 8;
        sectionPadding = 24;
        // ContextMenuContent reads dividerWidth and dividerPadding when building its modifier.
        dividerWidth = 1;
        // dividerPadding copies iconPadding (8), so changing iconPadding also moves the divider;
        // this line must stay after iconPadding's assignment because Java rejects reading a blank
        // final before it is set.
        dividerPadding = iconPadding;
        textStyleSize = ButtonComposable.toUnit(14);
        textStyle = TextWeight.DEFAULT;
        shapeRadius = ButtonComposable.toUnit(20);
        shadowColor = ButtonComposable.packUnit(4294967296L, 0.1f);
    }
}
