/*
 * Immutable crop rectangle given by two corner points; it derives width and height once at
 * construction and compares all six values for equality.
 */
package app.textlayer;

public final class AssetViewCropInfoState {
    public final float x1;
    public final float x2;
    public final float y1;
    public final float y2;
    public final float width;
    public final float height;

    /**
     * Parameters come in x1, y1, x2, y2 order, although the fields are declared x1, x2, y1, y2.
     */
    public AssetViewCropInfoState(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // Width is x2 - x1 and height is y2 - y1, with no ordering check: (10, 20, 110, 70) gives
        // 100 by 50, while swapped corners give negative sizes.
        this.width = x2 - x1;
        this.height = y2 - y1;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssetViewCropInfoState)) {
            return false;
        }
        AssetViewCropInfoState assetViewCropInfoState = (AssetViewCropInfoState) obj;
        return Float.compare(this.x1, assetViewCropInfoState.x1) == 0 && Float.compare(this.y1, assetViewCropInfoState.y1) == 0 && Float.compare(this.x2, assetViewCropInfoState.x2) == 0 && Float.compare(this.y2, assetViewCropInfoState.y2) == 0 && Float.compare(this.width, assetViewCropInfoState.width) == 0 && Float.compare(this.height, assetViewCropInfoState.height) == 0;
    }

    public int hashCode() {
        return (((((((((Float.hashCode(this.x1) * 31) + Float.hashCode(this.y1)) * 31) + Float.hashCode(this.x2)) * 31) + Float.hashCode(this.y2)) * 31) + Float.hashCode(this.width)) * 31) + Float.hashCode(this.height);
    }

    public String toString() {
        return "AssetViewCropInfoState(x1=" + this.x1 + ", y1=" + this.y1 + ", x2=" + this.x2 + ", y2=" + this.y2 + ", width=" + this.width + ", height=" + this.height + ')';
    }
}
