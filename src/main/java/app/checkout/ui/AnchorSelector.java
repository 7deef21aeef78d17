/*
 * Picks the text index an anchored selection should extend to and returns the view model's offset
 * for it. It reads the range around textPosition from the layout cache and pulls each end back
 * onto the line given by the lazy value. It then returns the end opposite the anchor, or, when the
 * anchor matches neither end, an end chosen by textPosition and the reversed and crossed flags.
 */
package app.checkout.ui;

import com.google.android.gms.internal.measurement.g4_2;

import textlayout.LayoutCache;
import textlayout.LineBreakHelper;
import textlayout.LineBreaks;

public final class AnchorSelector implements functions.ActionCallback {
    public final CheckoutViewModel viewModel;
    public final int textPosition;
    public final int anchorPosition;
    public final g4_2 selection;
    public final Object lineIndex;

    public AnchorSelector(CheckoutViewModel checkoutViewModel, int textPosition, int anchorPosition, g4_2 selection, base.LazyValue lazyValue) {
        this.viewModel = checkoutViewModel;
        this.textPosition = textPosition;
        this.anchorPosition = anchorPosition;
        this.selection = selection;
        this.lineIndex = lazyValue;
    }

    @Override
    public final Object invoke() {
        CheckoutViewModel checkoutViewModel = this.viewModel;
        LayoutCache layoutCache = (LayoutCache) checkoutViewModel.layoutCache;
        int intValue = ((Number) ((base.LazyValue) this.lineIndex).getValue()).intValue();
        g4_2 selection = this.selection;
        boolean reversed = selection.b;
        boolean crossed = selection.g() == CrossingState.CROSSED;
        int i = this.textPosition;
        // The range is a long with start in the high 32 bits and end in the low 32, e.g.
        // 0x0000000500000009 gives start 5 and end 9.
        long range = layoutCache.rangeAt(i);
        LineBreaks lineBreaks = layoutCache.lineBreaks;
        int defaultValue = LineBreakHelper.DEFAULT_VALUE;
        // clamp both ends of the range to the line given by the lazy index
        int start = (int) (range >> 32);
        int line = lineBreaks.lineOf(start);
        int lines = lineBreaks.lineCount;
        if (line != intValue) {
            // An index at or past lineCount falls back to the last line, lineCount - 1.
            if (intValue >= lines) {
                start = layoutCache.startOfLine(lines - 1);
            } else {
                start = layoutCache.startOfLine(intValue);
            }
        }
        int end = (int) (range & 4294967295L);
        if (lineBreaks.lineOf(end) != intValue) {
            if (intValue >= lines) {
                end = lineBreaks.offsetOf(lines - 1, false);
            } else {
                end = lineBreaks.offsetOf(intValue, false);
            }
        }
        // When the anchor already sits on one end, the other end is returned before either flag is
        // consulted.
        if (start == this.anchorPosition) {
            return checkoutViewModel.getOffsetForIndex(end);
        }
        if (end == this.anchorPosition) {
            return checkoutViewModel.getOffsetForIndex(start);
        }
        // With start 5, end 9 and textPosition 7: if reversed xor crossed, 7 > 9 fails and start 5
        // is kept; otherwise 7 >= 5 holds and end 9 is chosen.
        if (reversed ^ crossed) {
            if (i > end) {
                start = end;
            }
        } else {
            if (i >= start) {
                start = end;
            }
        }
        return checkoutViewModel.getOffsetForIndex(start);
    }
}
