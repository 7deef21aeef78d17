/*
 * Immutable value type bundling five packed long colors for a context menu's background, text,
 * icons and their disabled variants. equals compares every field through Color2.areEqual, hashCode
 * folds all five through HashCombiner.combineLong with multiplier 31, and toString prints each
 * color through Color2 formatting in field declaration order.
 */
package app.ui.contextmenu;

import graphics.Color2;

import hashing.HashCombiner;

import app.dispatch.StringConcat;

public final class ContextMenuColors {
    /**
     * Colors are stored as packed longs, so hashCode feeds them straight to Long.hashCode and
     * combineLong.
     */
    public final long backgroundColor;
    public final long textColor;
    public final long iconColor;
    public final long disabledTextColor;
    public final long disabledIconColor;

    public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor, long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true before any field is compared.
        if (this != obj) {
            if (obj != null && (obj instanceof ContextMenuColors)) {
                ContextMenuColors local = (ContextMenuColors) obj;
                // Each field is compared with Color2.areEqual, not ==, in declaration order.
                return Color2.areEqual(this.backgroundColor, local.backgroundColor) && Color2.areEqual(this.textColor, local.textColor) && Color2.areEqual(this.iconColor, local.iconColor) && Color2.areEqual(this.disabledTextColor, local.disabledTextColor) && Color2.areEqual(this.disabledIconColor, local.disabledIconColor);
            }
            // A null argument or one of another type is never equal.
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from backgroundColor's hash times 31, each combineLong step mixes in the
        // next color, and disabledIconColor's hash is added outside the chain; reordering the
        // chain changes every hash value.
        return Long.hashCode(this.disabledIconColor) + HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(Long.hashCode(this.backgroundColor) * 31, 31, this.textColor), 31, this.iconColor), 31, this.disabledTextColor);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ContextMenuColors(backgroundColor=");
        // Each call pairs a color with the label of the following field, which is why the last
        // color needs the separate append and closing parenthesis below.
        StringConcat.appendColor(this.backgroundColor, ", textColor=", sb);
        StringConcat.appendColor(this.textColor, ", iconColor=", sb);
        StringConcat.appendColor(this.iconColor, ", disabledTextColor=", sb);
        StringConcat.appendColor(this.disabledTextColor, ", disabledIconColor=", sb);
        sb.append(Color2.asString(this.disabledIconColor));
        sb.append(')');
        return sb.toString();
    }
}
