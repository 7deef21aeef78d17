/*
 * Produces a packed text range for an index in a CheckoutViewModel's layout. Mode 0 derives the
 * range from the layout input text through TextRangeUtils and RangePacker, and any other mode
 * returns LayoutCache.rangeAt. startBound and endBound are the shared instances for modes 0 and 1.
 */
package app.checkout.ui;

import app.actions2.TextRangeUtils;
import textlayout.RangePacker;

public final class TextRangeMeasurer implements KotlinIntrinsics {
    public static final TextRangeMeasurer startBound = new TextRangeMeasurer(0);
    public static final TextRangeMeasurer endBound = new TextRangeMeasurer(1);
    public static final KClassReference startMeasurer = new KClassReference(0);
    public static final KClassReference endMeasurer = new KClassReference(1);
    public static final KClassReference lastMeasurer = new KClassReference(2);
    public static final KClassReference defaultMeasurer = new KClassReference(3);
    public final int mode;

    public TextRangeMeasurer(int i) {
        this.mode = i;
    }

    @Override
    public long measure(int i, CheckoutViewModel layoutState) {
        switch (this.mode) {
            case 0:
                // Both modes cast layoutCache to LayoutCache, so it must hold one or measure
                // throws ClassCastException.
                String str = ((textlayout.LayoutCache) layoutState.layoutCache).layoutInput.text.text;
                return RangePacker.pack(TextRangeUtils.startOf(str, i), TextRangeUtils.endOf(str, i));
            default:
                return ((textlayout.LayoutCache) layoutState.layoutCache).rangeAt(i);
        }
    }
}
