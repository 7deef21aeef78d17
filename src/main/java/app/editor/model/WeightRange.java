/*
 * Immutable weight bounds holding a default, a max, a min and a double step, equal only when all
 * four match.
 */
package app.editor.model;

import hashing.HashCombiner;

public final class WeightRange {
    public final int defaultValue;
    public final int max;
    public final int min;
    public final double step;

    /**
     * The arguments arrive as default, max, min, step; no ordering between min, max and default is
     * enforced.
     */
    public WeightRange(int defaultValue, int max, int min, double step) {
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
        if(!(other instanceof WeightRange)) {
            return false;
        }
        if(this.defaultValue != ((WeightRange)other).defaultValue) {
            return false;
        }
        if(this.max != ((WeightRange)other).max) {
            return false;
        }
        // min is compared last among the ints, and step goes through Double.compare: NaN equals
        // NaN, but 0.0 differs from -0.0.
        return this.min == ((WeightRange)other).min ? Double.compare(this.step, ((WeightRange)other).step) == 0 : false;
    }

    @Override
    public int hashCode() {
        // The int fields are combined default, max, min via HashCombiner.combineInt with 31, and
        // Double.hashCode(step) is added at the end.
        return Double.hashCode(this.step) + HashCombiner.combineInt(this.min, HashCombiner.combineInt(this.max, Integer.hashCode(this.defaultValue) * 0x1F, 0x1F), 0x1F);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WeightRangeDomainModel(default=");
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
