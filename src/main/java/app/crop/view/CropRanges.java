package app.crop.view;

import wu.d_2;

/**
 * Every pair lists its smaller value first; rotation centres on zero.
 */
public abstract class CropRanges {
    public static final d_2 rotationRange = new d_2(-0.3f, 0.3f);
    public static final d_2 scaleRange = new d_2(0.7f, 1.3f);
    public static final d_2 zoomRange = new d_2(0.0f, 2.0f);
    public static final d_2 minSizeRange = new d_2(8.0f, 100.0f);
}
