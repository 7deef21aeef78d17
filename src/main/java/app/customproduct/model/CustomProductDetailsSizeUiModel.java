/*
 * Immutable float range with min and max, compared, hashed and printed by value.
 */
package app.customproduct.model;

public final class CustomProductDetailsSizeUiModel {
    public final float max;
    public final float min;

    public CustomProductDetailsSizeUiModel(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomProductDetailsSizeUiModel)) {
            return false;
        }
        CustomProductDetailsSizeUiModel customProductDetailsSizeUiModel = (CustomProductDetailsSizeUiModel) obj;
        // Float.compare makes NaN equal itself and treats 0.0f and -0.0f as different, matching
        // the bit patterns that Float.hashCode uses.
        return Float.compare(this.min, customProductDetailsSizeUiModel.min) == 0 && Float.compare(this.max, customProductDetailsSizeUiModel.max) == 0;
    }

    public final int hashCode() {
        // Float.hashCode is the float's raw bits, so min 0.0f and max 0.0f hash to 0. A min of
        // -0.0f has the sign bit set and gives a different hash, just as equals treats it as
        // different.
        return Float.hashCode(this.max) + (Float.hashCode(this.min) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CustomProductDetailsSizeUiModel(min=");
        sb.append(this.min);
        sb.append(", max=");
        sb.append(this.max);
        sb.append(")");
        return sb.toString();
    }
}
