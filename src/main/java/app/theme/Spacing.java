/*
 * Holds twelve spacing steps as raw floats handled through the Dp helpers, giving the theme a
 * value type with field-wise equality, hashing and a readable dump. SpacingTokens builds the
 * default instance and the composition-local key that supplies it.
 */
package app.theme;

import app.dispatch.StringConcat;

import hashing.HashCombiner;

import units.Dp;

public final class Spacing {
    /**
     * Each name encodes a step number, with an underscore for the decimal point. With the values
     * SpacingTokens passes, every field holds four times that number: spacing0_5 is 2, spacing2_5
     * is 10 and spacing8 is 32.
     */
    public final float spacing0_5;
    public final float spacing1;
    public final float spacing1_5;
    public final float spacing2;
    public final float spacing2_5;
    public final float spacing3;
    public final float spacing3_5;
    public final float spacing4;
    public final float spacing5;
    public final float spacing6;
    public final float spacing7;
    public final float spacing8;

    /**
     * Takes twelve float parameters of one type in ascending step order. A swapped argument still
     * compiles and silently misassigns a step.
     */
    public Spacing(float spacing0_5, float spacing1, float spacing1_5, float spacing2, float spacing2_5, float spacing3, float spacing3_5, float spacing4, float spacing5, float spacing6, float spacing7, float spacing8) {
        this.spacing0_5 = spacing0_5;
        this.spacing1 = spacing1;
        this.spacing1_5 = spacing1_5;
        this.spacing2 = spacing2;
        this.spacing2_5 = spacing2_5;
        this.spacing3 = spacing3;
        this.spacing3_5 = spacing3_5;
        this.spacing4 = spacing4;
        this.spacing5 = spacing5;
        this.spacing6 = spacing6;
        this.spacing7 = spacing7;
        this.spacing8 = spacing8;
    }

    /**
     * Returns false for null and other types. Otherwise it is true only when all twelve steps
     * match under Dp.areEqual, checked from spacing0_5 upward and stopping at the first
     * difference.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Spacing) {
            Spacing spacing = (Spacing) obj;
            if (Dp.areEqual(this.spacing0_5, spacing.spacing0_5) && Dp.areEqual(this.spacing1, spacing.spacing1) && Dp.areEqual(this.spacing1_5, spacing.spacing1_5) && Dp.areEqual(this.spacing2, spacing.spacing2) && Dp.areEqual(this.spacing2_5, spacing.spacing2_5) && Dp.areEqual(this.spacing3, spacing.spacing3) && Dp.areEqual(this.spacing3_5, spacing.spacing3_5) && Dp.areEqual(this.spacing4, spacing.spacing4) && Dp.areEqual(this.spacing5, spacing.spacing5) && Dp.areEqual(this.spacing6, spacing.spacing6) && Dp.areEqual(this.spacing7, spacing.spacing7) && Dp.areEqual(this.spacing8, spacing.spacing8)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Seeds with spacing0_5's hash times 31, then folds spacing1 through spacing7 in order via
     * HashCombiner.combineFloat, passing the running value, the step and 31. spacing8's hash is
     * added outside the fold, so all twelve fields contribute, matching what equals compares.
     */
    public int hashCode() {
        return Float.hashCode(this.spacing8) + HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(HashCombiner.combineFloat(Float.hashCode(this.spacing0_5) * 31, this.spacing1, 31), this.spacing1_5, 31), this.spacing2, 31), this.spacing2_5, 31), this.spacing3, 31), this.spacing3_5, 31), this.spacing4, 31), this.spacing5, 31), this.spacing6, 31), this.spacing7, 31);
    }

    /**
     * Renders each step with Dp.asString, then builds Spacing(spacing0_5=..., ..., spacing8=...).
     * StringConcat.start takes the first five pieces, and HashCombiner.finish receives the builder
     * and the last four pieces; its result is returned.
     */
    public String toString() {
        String spacing0_5Text = Dp.asString(this.spacing0_5);
        String spacing1Text = Dp.asString(this.spacing1);
        String spacing1_5Text = Dp.asString(this.spacing1_5);
        String spacing2Text = Dp.asString(this.spacing2);
        String spacing2_5Text = Dp.asString(this.spacing2_5);
        String spacing3Text = Dp.asString(this.spacing3);
        String spacing3_5Text = Dp.asString(this.spacing3_5);
        String spacing4Text = Dp.asString(this.spacing4);
        String spacing5Text = Dp.asString(this.spacing5);
        String spacing6Text = Dp.asString(this.spacing6);
        String spacing7Text = Dp.asString(this.spacing7);
        String spacing8Text = Dp.asString(this.spacing8);
        StringBuilder r = StringConcat.start("Spacing(spacing0_5=", spacing0_5Text, ", spacing1=", spacing1Text, ", spacing1_5=");
        r.append(spacing1_5Text).append(", spacing2=").append(spacing2Text).append(", spacing2_5=");
        r.append(spacing2_5Text).append(", spacing3=").append(spacing3Text).append(", spacing3_5=");
        r.append(spacing3_5Text).append(", spacing4=").append(spacing4Text).append(", spacing5=");
        r.append(spacing5Text).append(", spacing6=").append(spacing6Text).append(", spacing7=");
        return HashCombiner.finish(r, spacing7Text, ", spacing8=", spacing8Text, ")");
    }
}
