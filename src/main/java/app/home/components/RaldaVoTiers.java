/*
 * A value type that pairs a short and a full product size name with an ArrayList of tiers.
 * Equality, hashing and the text form all use these three fields.
 */
package app.home.components;

import java.util.ArrayList;

public final class RaldaVoTiers {
    public final String shortProductSizeName;

    public final String productSizeName;

    public final ArrayList tiers;

    /**
     * Fields are not null-checked. equals and hashCode call methods on each, so all three must be
     * non-null for them to work. The list is kept by reference, so changing it afterwards changes
     * equality and the hash.
     */
    public RaldaVoTiers(String shortProductSizeName, String productSizeName, ArrayList tiers) {
        super();
        this.shortProductSizeName = shortProductSizeName;
        this.productSizeName = productSizeName;
        this.tiers = tiers;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof RaldaVoTiers) {
            RaldaVoTiers that = (RaldaVoTiers) other;
            // Equal only when both names and the tier list match, with the list compared element
            // by element in order.
            if (shortProductSizeName.equals(that.shortProductSizeName) && productSizeName.equals(that.productSizeName)
                    && tiers.equals(that.tiers)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // shortProductSizeName's hash times 31 is combined with productSizeName by
        // HashCombiner.addStringHash. The tier list hash is then added without a further multiply.
        int hash = hashing.HashCombiner.addStringHash(shortProductSizeName.hashCode() * 31, productSizeName, 31);
        return tiers.hashCode() + hash;
    }

    @Override
    public String toString() {
        // StringConcat.start receives the opening text and both names in order. The tier list and
        // the closing parenthesis are appended afterwards.
        StringBuilder stringBuilder = app.dispatch.StringConcat.start("RaldaVoTiers(shortProductSizeName=", shortProductSizeName, ", productSizeName=", productSizeName, ", tiers=");
        stringBuilder.append(tiers);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
