/*
 * Immutable value of a text direction, a character offset and a selectable id, with equals,
 * hashCode and toString built from all three fields, so two instances holding the same values
 * compare equal and hash alike.
 */
package app.checkout.ui;

public final class AnchorInfo {
    public final text.TextDirection direction;
    public final int offset;
    public final long selectableId;

    public AnchorInfo(text.TextDirection textDirection, int i, long j) {
        this.direction = textDirection;
        this.offset = i;
        this.selectableId = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnchorInfo)) {
            return false;
        }
        AnchorInfo other = (AnchorInfo) obj;
        // Direction is compared by identity with !=, while offset and selectableId are compared as
        // primitives.
        if (this.direction != other.direction) {
            return false;
        }
        if (this.offset != other.offset) {
            return false;
        }
        return this.selectableId == other.selectableId;
    }

    @Override
    public final int hashCode() {
        // The hash is the id's hash plus HashCombiner's mix of offset and 31 times the direction
        // hash; a null direction throws NullPointerException here.
        return Long.hashCode(this.selectableId) + util.HashCombiner.combine(this.offset, this.direction.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "AnchorInfo(direction=" + this.direction + ", offset=" + this.offset + ", selectableId=" + this.selectableId + ')';
    }
}
