/*
 * Immutable italic bounds: a default, a max, a min and a double step, with value equality across
 * all four.
 */
package app.editor.model;

import hashing.HashCombiner;

public final class ItalicRange {
    public final int defaultValue;
    public final int max;
    public final int min;
    public final double step;

    /**
     * Max comes before min in the parameter list; nothing checks that min is at most max or that
     * the default lies between them.
     */
    public ItalicRange(int defaultValue, int max, int min, double step) {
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
        if(!(other instanceof ItalicRange)) {
            return false;
        }
        if(this.defaultValue != ((ItalicRange)other).defaultValue) {
            return false;
        }
        if(this.max != ((ItalicRange)other).max) {
            return false;
        }
        // Double.compare is used for step, so two NaN steps count as equal while 0.0 and -0.0 do
        // not.
        return this.min == ((ItalicRange)other).min ? Double.compare(this.step, ((ItalicRange)other).step) == 0 : false;
    }

    @Override
    public int hashCode() {
        // defaultValue, max and min are folded in that order through HashCombiner.combineInt with
        // factor 31, then Double.hashCode(step) is added.
        return Double.hashCode(this.step) + HashCombiner.combineInt(this.min, HashCombiner.combineInt(this.max, Integer.hashCode(this.defaultValue) * 0x1F, 0x1F), 0x1F);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ItalicRangeDomainModel(default=");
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
