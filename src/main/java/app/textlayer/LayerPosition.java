/*
 * Immutable layer placement holding four integer edges, an integer width and height and a float
 * extra height. copy builds a variant that replaces the vertical values and carries the horizontal
 * ones over. Width and height are stored apart from the edges and are not checked against them.
 */
package app.textlayer;

public final class LayerPosition {
    public final int width;
    public final float additionalHeight;
    public final int height;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Parameter order is left, right, top, bottom, then width, height and additionalHeight, which
     * differs from the field declaration order.
     */
    public LayerPosition(int left, int right, int top, int bottom, int width, int height, float additionalHeight) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
        this.additionalHeight = additionalHeight;
    }

    // Bit 0x8 of mask keeps the original bottom, bit 0x20 keeps the original height.
    public static LayerPosition copy(LayerPosition layerPosition, int top, int bottom, int height, int mask) {
        // left, right, width and additionalHeight come from the source and top from the argument;
        // e.g. mask 0x28 changes only top, mask 0 takes top, bottom and height from the arguments,
        // and other mask bits have no effect.
        return new LayerPosition(layerPosition.left, layerPosition.right, top, (mask & 8) != 0 ? layerPosition.bottom : bottom, layerPosition.width, (mask & 0x20) != 0 ? layerPosition.height : height, layerPosition.additionalHeight);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LayerPosition)) {
            return false;
        }
        LayerPosition layerPosition = (LayerPosition) obj;
        return this.left == layerPosition.left && this.right == layerPosition.right && this.top == layerPosition.top && this.bottom == layerPosition.bottom && this.width == layerPosition.width && this.height == layerPosition.height && Float.compare(this.additionalHeight, layerPosition.additionalHeight) == 0;
    }

    public int hashCode() {
        return (((((((((((Integer.hashCode(this.left) * 31) + Integer.hashCode(this.right)) * 31) + Integer.hashCode(this.top)) * 31) + Integer.hashCode(this.bottom)) * 31) + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height)) * 31) + Float.hashCode(this.additionalHeight);
    }

    public String toString() {
        return "LayerPosition(left=" + this.left + ", right=" + this.right + ", top=" + this.top + ", bottom=" + this.bottom + ", width=" + this.width + ", height=" + this.height + ", additionalHeight=" + this.additionalHeight + ')';
    }
}
