/*
 * Immutable price value that pairs a currency string with a list of tiers. Equality and hashing
 * delegate to the String and to the list.
 */
package app.customproduct.model;

import java.util.ArrayList;

public final class CustomProductDetailsPriceUiModel {
    public final String currency;
    public final ArrayList tiers;

    public CustomProductDetailsPriceUiModel(ArrayList tiers, String currency) {
        this.currency = currency;
        this.tiers = tiers;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomProductDetailsPriceUiModel)) {
            return false;
        }
        CustomProductDetailsPriceUiModel customProductDetailsPriceUiModel = (CustomProductDetailsPriceUiModel) obj;
        // Calls equals on both fields, so currency and tiers must be non-null. The list comparison
        // checks elements pairwise in order, so tier order affects equality.
        return this.currency.equals(customProductDetailsPriceUiModel.currency) && this.tiers.equals(customProductDetailsPriceUiModel.tiers);
    }

    public final int hashCode() {
        // The currency hash is scaled by 31 and the tiers list hash is added; both fields take
        // part, to match equals.
        return this.tiers.hashCode() + (this.currency.hashCode() * 31);
    }

    public final String toString() {
        return "CustomProductDetailsPriceUiModel(currency=" + this.currency + ", tiers=" + this.tiers + ")";
    }
}
