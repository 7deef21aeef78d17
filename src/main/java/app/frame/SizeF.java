/*
 * Immutable width and height pair of floats with value equality.
 */
package app.frame;

public final class SizeF {
    public final float width;
    public final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SizeF)) {
            return false;
        }
        SizeF sizeF = (SizeF) obj;
        // Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, in step with
        // Float.hashCode, so equal sizes hash alike.
        return Float.compare(this.width, sizeF.width) == 0 && Float.compare(this.height, sizeF.height) == 0;
    }

    public int hashCode() {
        return (Float.hashCode(this.width) * 31) + Float.hashCode(this.height);
    }

    public String toString() {
        return "SizeF(width=" + this.width + ", height=" + this.height + ')';
    }
}
