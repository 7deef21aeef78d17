/*
 * Immutable placement snapshot of a float position, size and extra height plus a locked flag. It
 * is compared and hashed on all six fields, so any change, even toggling locked, gives an unequal
 * state.
 */
package app.textlayer;

public final class PositionState {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float additionalHeight;
    public final boolean locked;

    /**
     * Values are stored as given; nothing ties width or height to x or y, and negative sizes are
     * not rejected.
     */
    public PositionState(float x, float y, float width, float height, float additionalHeight, boolean locked) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.additionalHeight = additionalHeight;
        this.locked = locked;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PositionState)) {
            return false;
        }
        PositionState positionState = (PositionState) obj;
        return Float.compare(this.x, positionState.x) == 0 && Float.compare(this.y, positionState.y) == 0 && Float.compare(this.width, positionState.width) == 0 && Float.compare(this.height, positionState.height) == 0 && Float.compare(this.additionalHeight, positionState.additionalHeight) == 0 && this.locked == positionState.locked;
    }

    public int hashCode() {
        // Floats use Float.hashCode and locked uses Boolean.hashCode, which gives 1231 for true
        // and 1237 for false, folded in declaration order with multiplier 31.
        return (((((((((Float.hashCode(this.x) * 31) + Float.hashCode(this.y)) * 31) + Float.hashCode(this.width)) * 31) + Float.hashCode(this.height)) * 31) + Float.hashCode(this.additionalHeight)) * 31) + Boolean.hashCode(this.locked);
    }

    public String toString() {
        return "PositionState(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ", additionalHeight=" + this.additionalHeight + ", locked=" + this.locked + ')';
    }
}
