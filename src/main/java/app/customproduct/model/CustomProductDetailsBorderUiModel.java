/*
 * Immutable value with four float bounds, a minimum and a maximum pair of start and end values.
 * Equality, hashing and the string form all work on the field values rather than on object
 * identity.
 */
package app.customproduct.model;

import hashing.HashCombiner;

public final class CustomProductDetailsBorderUiModel {
    public final float maxEnd;
    public final float maxStart;
    public final float minEnd;
    public final float minStart;

    public CustomProductDetailsBorderUiModel(float minStart, float minEnd, float maxStart, float maxEnd) {
        this.minStart = minStart;
        this.minEnd = minEnd;
        this.maxStart = maxStart;
        this.maxEnd = maxEnd;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomProductDetailsBorderUiModel)) {
            return false;
        }
        CustomProductDetailsBorderUiModel customProductDetailsBorderUiModel = (CustomProductDetailsBorderUiModel) obj;
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals in line with the bit-based Float.hashCode.
        return Float.compare(this.minStart, customProductDetailsBorderUiModel.minStart) == 0 && Float.compare(this.minEnd, customProductDetailsBorderUiModel.minEnd) == 0 && Float.compare(this.maxStart, customProductDetailsBorderUiModel.maxStart) == 0 && Float.compare(this.maxEnd, customProductDetailsBorderUiModel.maxEnd) == 0;
    }

    public final int hashCode() {
        // Folds minStart, minEnd and maxStart through HashCombiner in that order with multiplier
        // 31, then adds maxEnd's hash last. It uses the same four fields as equals, so equal
        // models hash equally.
        return Float.hashCode(this.maxEnd) + HashCombiner.combineFloat(HashCombiner.combineFloat(Float.hashCode(this.minStart) * 31, this.minEnd, 31), this.maxStart, 31);
    }

    public final String toString() {
        return "CustomProductDetailsBorderUiModel(minStart=" + this.minStart + ", minEnd=" + this.minEnd + ", maxStart=" + this.maxStart + ", maxEnd=" + this.maxEnd + ")";
    }
}
