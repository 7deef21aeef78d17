/*
 * Wraps a store model and two ints in a Compose two-argument callback that, given a Composer,
 * re-runs one of two CropCalculator functions on that model. Which function runs, the model and
 * the flag value are fixed at construction. invoke only uses the Composer, unboxes and ignores its
 * second argument, and returns Unit on both paths.
 */
package actions;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.frame.CropCalculator;

import app.store.model.AvailableStoreDomainModel;

public final class IndexedAction implements Function2 {
    public final int kind;
    public final AvailableStoreDomainModel payload;
    public final int index;

    public IndexedAction(AvailableStoreDomainModel availableStoreModel, int index, int kind) {
        this.kind = kind;
        this.payload = availableStoreModel;
        this.index = index;
    }

    @Override 
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // Kind 0 selects AvailableStoreCard; every other value, negatives included, falls through
        // to AvailableStoreRow.
        switch (kind) {
            case 0:
                // The stored index serves as the changed flags, and OR-ing 1 sets its lowest bit
                // before updateChangedFlags; e.g. index 4 becomes 5.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                CropCalculator.AvailableStoreCard(this.payload, composer, changed);
                break;
            default:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
                CropCalculator.AvailableStoreRow(this.payload, composer, changed2);
                break;
            }
            return Unit.INSTANCE;
        }
}
