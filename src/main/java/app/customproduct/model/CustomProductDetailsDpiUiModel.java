/*
 * Immutable pair of integer DPI bounds, compared, hashed and printed by value.
 */
package app.customproduct.model;

public final class CustomProductDetailsDpiUiModel {
    public final int maxDpi;
    public final int minDpi;

    public CustomProductDetailsDpiUiModel(int minDpi, int maxDpi) {
        this.minDpi = minDpi;
        this.maxDpi = maxDpi;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomProductDetailsDpiUiModel)) {
            return false;
        }
        CustomProductDetailsDpiUiModel customProductDetailsDpiUiModel = (CustomProductDetailsDpiUiModel) obj;
        // Both bounds must match exactly; the order matters, so (150, 300) is not equal to (300,
        // 150).
        return this.minDpi == customProductDetailsDpiUiModel.minDpi && this.maxDpi == customProductDetailsDpiUiModel.maxDpi;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so minDpi 150 and maxDpi 300 give 150*31 +
        // 300 = 4950, while the swapped pair gives 300*31 + 150 = 9450.
        return Integer.hashCode(this.maxDpi) + (Integer.hashCode(this.minDpi) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CustomProductDetailsDpiUiModel(minDpi=");
        sb.append(this.minDpi);
        sb.append(", maxDpi=");
        sb.append(this.maxDpi);
        sb.append(")");
        return sb.toString();
    }
}
