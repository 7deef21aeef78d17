/*
 * Holds five theme sizes as raw floats, compared and printed through the Dp helpers, giving a
 * value type with field-wise equality and hashing. DimensTokens creates the default instance.
 */
package app.theme;

import app.dispatch.StringConcat;

import hashing.HashCombiner;

import units.Dp;

public final class Dimensions {
    public final float borderWidth;
    public final float cardElevation;
    public final float linearProgressIndicatorHeight;
    public final float mapHeight;
    public final float productCardWidth;

    public Dimensions(float borderWidth, float cardElevation, float linearProgressIndicatorHeight, float mapHeight, float productCardWidth) {
        this.borderWidth = borderWidth;
        this.cardElevation = cardElevation;
        this.linearProgressIndicatorHeight = linearProgressIndicatorHeight;
        this.mapHeight = mapHeight;
        this.productCardWidth = productCardWidth;
    }

    /**
     * Returns false for null or any other type. Otherwise it is true only when all five sizes
     * match under Dp.areEqual, checked in declaration order and stopping at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Dimensions) {
            Dimensions dimensions = (Dimensions) obj;
            if (Dp.areEqual(this.borderWidth, dimensions.borderWidth) && Dp.areEqual(this.cardElevation, dimensions.cardElevation) && Dp.areEqual(this.linearProgressIndicatorHeight, dimensions.linearProgressIndicatorHeight) && Dp.areEqual(this.mapHeight, dimensions.mapHeight) && Dp.areEqual(this.productCardWidth, dimensions.productCardWidth)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Starts from borderWidth's hash times 31, then folds cardElevation, the progress-indicator
     * height and mapHeight through HashCombiner.combineFloat in that order. Each call passes the
     * running value, then the size, then 31. productCardWidth's hash is added last, outside the
     * fold.
     */
    public int hashCode() {
        return Float.hashCode(this.productCardWidth) + HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(Float.hashCode(this.borderWidth) * 31, this.cardElevation, 31), this.linearProgressIndicatorHeight, 31), this.mapHeight, 31);
    }

    /**
     * Prints under the label Dimens, with each size rendered by Dp.asString, as
     * Dimens(borderWidth=..., cardElevation=..., ..., productCardWidth=...).
     */
    public String toString() {
        String borderWidthText = Dp.asString(this.borderWidth);
        String cardElevationText = Dp.asString(this.cardElevation);
        String progressHeightText = Dp.asString(this.linearProgressIndicatorHeight);
        String mapHeightText = Dp.asString(this.mapHeight);
        String productCardWidthText = Dp.asString(this.productCardWidth);
        StringBuilder r = StringConcat.start("Dimens(borderWidth=", borderWidthText, ", cardElevation=", cardElevationText, ", linearProgressIndicatorHeight=");
        r.append(progressHeightText).append(", mapHeight=").append(mapHeightText).append(", productCardWidth=");
        return r.append(productCardWidthText).append(")").toString();
    }
}
