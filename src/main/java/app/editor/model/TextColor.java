/*
 * Immutable color made of four int channels, with value equality over all of them.
 */
package app.editor.model;

import hashing.HashCombiner;

public final class TextColor {
    public final int alpha;
    public final int blue;
    public final int green;
    public final int red;

    /**
     * The parameters run alpha, blue, green, red, not the usual red-green-blue order, so callers
     * must pass the channels in this order.
     */
    public TextColor(int alpha, int blue, int green, int red) {
        this.alpha = alpha;
        this.blue = blue;
        this.green = green;
        this.red = red;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof TextColor)) {
            return false;
        }
        if(this.alpha != ((TextColor)other).alpha) {
            return false;
        }
        if(this.blue != ((TextColor)other).blue) {
            return false;
        }
        // The checks go alpha, blue, green, red, stopping at the first channel that differs.
        return this.green == ((TextColor)other).green ? this.red == ((TextColor)other).red : false;
    }

    @Override
    public int hashCode() {
        // The channels are folded alpha first through HashCombiner.combineInt, and red is added
        // last by plain addition.
        return Integer.hashCode(this.red) + HashCombiner.combineInt(this.green, HashCombiner.combineInt(this.blue, Integer.hashCode(this.alpha) * 0x1F, 0x1F), 0x1F);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The labels are the single letters a, b, g and r, in the same order as the fields.
        builder.append("TextColorDomainModel(a=");
        builder.append(this.alpha);
        builder.append(", b=");
        builder.append(this.blue);
        builder.append(", g=");
        builder.append(this.green);
        builder.append(", r=");
        builder.append(this.red);
        builder.append(')');
        return builder.toString();
    }
}
