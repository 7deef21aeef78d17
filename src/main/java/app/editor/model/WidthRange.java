/*
 * Immutable width bounds: a default, a max, a min and a fractional step, with field-by-field value
 * equality.
 */
package app.editor.model;

import hashing.HashCombiner;

public final class WidthRange {
    public final int defaultValue;
    public final int max;
    public final int min;
    public final double step;

    /**
     * The parameter order is default, max, min, step, with max ahead of min; any ints are
     * accepted, including a min above the max.
     */
    public WidthRange(int defaultValue, int max, int min, double step) {
        this.defaultValue = defaultValue;
        this.max = max;
        this.min = min;
        this.step = step;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof WidthRange)) {
            return false;
        }
        if(this.defaultValue != ((WidthRange)other).defaultValue) {
            return false;
        }
        if(this.max != ((WidthRange)other).max) {
            return false;
        }
        // Step equality uses Double.compare, so NaN matches NaN while 0.0 and -0.0 differ.
        return this.min == ((WidthRange)other).min ? Double.compare(this.step, ((WidthRange)other).step) == 0 : false;
    }

    @Override
    public int hashCode() {
        // The hash folds default, then max, then min through HashCombiner.combineInt with factor
        // 31, and adds Double.hashCode(step).
        return Double.hashCode(this.step) + HashCombiner.combineInt(this.min, HashCombiner.combineInt(this.max, Integer.hashCode(this.defaultValue) * 0x1F, 0x1F), 0x1F);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The text form labels defaultValue as default.
        builder.append("WidthRangeDomainModel(default=");
        builder.append(this.defaultValue);
        builder.append(", max=");
        builder.append(this.max);
        builder.append(", min=");
        builder.append(this.min);
        builder.append(", step=");
        builder.append(this.step);
        builder.append(')');
        return builder.toString();
    }
}
