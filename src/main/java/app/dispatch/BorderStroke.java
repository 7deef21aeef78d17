/*
 * Immutable value pairing a stroke width with a Brush, with value-based equals, hashCode and
 * toString. The brush must be non-null, because equals and hashCode both call methods on it.
 */
package app.dispatch;

import androidx.compose.ui.graphics.Brush;
import units.Dp;

public final class BorderStroke {
    public final Brush brush;
    public final float width;

    public BorderStroke(float width, Brush brush) {
        this.width = width;
        this.brush = brush;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BorderStroke) {
            BorderStroke borderStroke = (BorderStroke) obj;
            // Widths are compared with Dp.areEqual, not ==, and brushes with equals.
            if (Dp.areEqual(this.width, borderStroke.width)) {
                if (this.brush.equals(borderStroke.brush)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds the brush's hash to 31 times the float hash of the width. Two strokes with the same
        // brush and the same width bits therefore get the same hash.
        return this.brush.hashCode() + (Float.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "BorderStroke(width=" + Dp.asString(this.width) + ", brush=" + this.brush + ')';
    }
}
