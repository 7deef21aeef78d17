/*
 * Holds four shared closed float ranges, each including both ends, for rotation, scale, zoom and
 * minimum size; rotation spans -0.3 to 0.3 around zero.
 */
package app.crop.view;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public abstract class CropRanges {
    public static final ClosedFloatingPointRange<Float> rotationRange = RangesKt.rangeTo(-0.3f, 0.3f);
    public static final ClosedFloatingPointRange<Float> scaleRange = RangesKt.rangeTo(0.7f, 1.3f);
    public static final ClosedFloatingPointRange<Float> zoomRange = RangesKt.rangeTo(0.0f, 2.0f);
    public static final ClosedFloatingPointRange<Float> minSizeRange = RangesKt.rangeTo(8.0f, 100.0f);
}
