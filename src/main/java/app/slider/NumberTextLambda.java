/*
 * Item slot that draws its index as thumb text through SliderComposables.drawThumb. It uses
 * selectedColor or unselectedColor, chosen by the selected flag fixed at construction.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerImpl;

import function.ComposableBlock;

public final class NumberTextLambda implements ComposableBlock {
    public final boolean selected;
    public final long selectedColor;
    public final long unselectedColor;

    /**
     * Parameters put the colors first and the flag last, unlike the field order.
     */
    public NumberTextLambda(long selectedColor, long unselectedColor, boolean selected) {
        this.selected = selected;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public final Object invoke(Object index, Object composer, Object changed) {
        return invoke(((Integer) index).intValue(), (Composer) composer, ((Integer) changed).intValue());
    }

    public final Object invoke(int i, Composer composer, int changed) {
        // the caller left the index's change state open, so work it out here
        if ((changed & 6) == 0) {
            changed |= ((ComposerImpl) composer).changed(i) ? 4 : 2;
        }
        // With changed = 0 and an index the composer reports as changed, changed becomes 4; 4 & 19
        // is 4, so the body runs.
        boolean shouldRun = (changed & 19) != 18;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(changed & 1, shouldRun)) {
            SliderComposables sliderComposables = SliderComposables.INSTANCE;
            if (this.selected) {
                // Each branch opens its own replaceable group with a distinct key and closes it
                // with endGroup, so the composer keeps the selected and unselected content apart.
                // The start and end calls must stay paired.
                composerImpl.startReplaceableGroup(1471023784);
                // Elevation is 0 and modifier, shape and content are null, so only the text and
                // color vary.
                sliderComposables.drawThumb(String.valueOf(i), null, this.selectedColor, 0.0f, null, null, composerImpl, 12582912);
                composerImpl.endGroup(false);
            } else {
                composerImpl.startReplaceableGroup(1471104291);
                sliderComposables.drawThumb(String.valueOf(i), null, this.unselectedColor, 0.0f, null, null, composerImpl, 12582912);
                composerImpl.endGroup(false);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
