/*
 * Renders one row of a lazy list in Compose. invoke receives the item scope, the row index, the
 * composer and the incoming change flags, and switching_field picks which kind of row it draws.
 * Branch 0 reads a LocationDomainModel from items and takes content as a Function1. It keeps a
 * DispatchTask built from both and passes the location name and that task to
 * StoreSelectionComposables.SelectionItem. Every other value reads an OrderDetailsItemDomainModel
 * and takes content as an OrderDetailsDomainModel, whose price currency goes to
 * OrderDetailsKt.orderItemRow. Both branches first fold the scope and index checks into the flags,
 * then either skip or emit, and return Unit.
 */
package app.checkout.ui2;

import java.util.ArrayList;

import app.domain.OrderDetailsDomainModel;
import app.domain.OrderDetailsItemDomainModel;
import app.order.details.OrderDetailsKt;
import geo.model.LocationDomainModel;
import kotlin.jvm.functions.Function1;

public final class ItemContentLambda implements kotlin.jvm.functions.Function4 {

    public final int switching_field;

    public final ArrayList items;

    /**
     * content must match switching_field: a Function1 for branch 0 and an OrderDetailsDomainModel
     * for any other value, or the cast in invoke throws ClassCastException.
     */
    public final Object content;

    public ItemContentLambda(ArrayList items, Object content, int switchingField) {
        this.switching_field = switchingField;
        this.items = items;
        this.content = content;
    }

    @Override
    public final Object invoke(Object scope, Object indexArg, Object composerArg, Object changedArg) {
        // Starts at 16 and becomes 32 only when composerImpl.e(itemIndex) returns true. Only
        // branch 0 reads it.
        int indexChangedFlag = 16;
        switch (this.switching_field) {
            case 0:
                i0.b_2 lazyItemScope = (i0.b_2) scope;
                int itemIndex = ((Number) indexArg).intValue();
                int dirty = ((Number) changedArg).intValue();
                Function1 function1 = (Function1) this.content;
                // Compose change flags: 4/2 for the scope, 32/16 for the index.
                if ((dirty & 6) == 0) {
                    dirty |= ((androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) composerArg)).g(lazyItemScope) ? 4 : 2;
                }
                if ((dirty & 48) == 0) {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    if (((androidx.compose.runtime.ComposerImpl) composer).e(itemIndex)) {
                        indexChangedFlag = 32;
                    }
                    dirty |= indexChangedFlag;
                }
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) composerArg);
                // With changedArg 128 and both checks adding 2 and 16, dirty is 146 and the second
                // argument to O is false. With changedArg 0, dirty is 18 and that argument is
                // true. When O returns false, only R runs and the row emits nothing further.
                if (!composerImpl.O(dirty & 1, (dirty & 0x93) != 146)) {
                    composerImpl.R();
                    break;
                } else {
                    // itemIndex must lie in 0..items.size()-1, or get throws
                    // IndexOutOfBoundsException.
                    LocationDomainModel locationDomainModel = (LocationDomainModel) this.items.get(itemIndex);
                    composerImpl.X(-1263973025);
                    String str = locationDomainModel.name;
                    // The | operator does not short-circuit, so both g and i are called even when
                    // the first already returns true.
                    boolean changed = composerImpl.g(function1) | composerImpl.i(locationDomainModel);
                    Object lambdaOrInvokable = composerImpl.L();
                    // The DispatchTask is rebuilt only when function1 or the location changed, or
                    // when L() returned androidx.compose.runtime.Composer.Companion.getEmpty(); otherwise the stored one is reused.
                    if (changed || lambdaOrInvokable == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        lambdaOrInvokable = new DispatchTask(0, function1, locationDomainModel);
                        composerImpl.i0(lambdaOrInvokable);
                    }
                    StoreSelectionComposables.SelectionItem(null, str, (kotlin.jvm.functions.Function0) lambdaOrInvokable, composerImpl, 0);
                    composerImpl.q(false);
                    break;
                }
            default:
                i0.b_2 lazyItemScope2 = (i0.b_2) scope;
                int itemIndex2 = ((Number) indexArg).intValue();
                int dirty2 = ((Number) changedArg).intValue();
                if ((dirty2 & 6) == 0) {
                    dirty2 |= ((androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) composerArg)).g(lazyItemScope2) ? 4 : 2;
                }
                if ((dirty2 & 48) == 0) {
                    androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                    dirty2 |= ((androidx.compose.runtime.ComposerImpl) composer2).e(itemIndex2) ? 32 : 16;
                }
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) ((androidx.compose.runtime.Composer) composerArg);
                if (!composerImpl2.O(dirty2 & 1, (dirty2 & 0x93) != 146)) {
                    composerImpl2.R();
                    break;
                } else {
                    OrderDetailsItemDomainModel orderDetailsItemDomainModel = (OrderDetailsItemDomainModel) this.items.get(itemIndex2);
                    composerImpl2.X(-600125648);
                    // The currency comes from content on every call, so all rows of this list
                    // share one currency rather than reading it from each item.
                    OrderDetailsKt.orderItemRow(orderDetailsItemDomainModel, ((OrderDetailsDomainModel) this.content).price.currency, composerImpl2, 0);
                    composerImpl2.q(false);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
