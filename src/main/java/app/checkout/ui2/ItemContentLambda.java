package app.checkout.ui2;

import java.util.ArrayList;

import app.domain.OrderDetailsDomainModel;
import app.domain.OrderDetailsItemDomainModel;
import app.order.details.OrderDetailsKt;
import geo.model.LocationDomainModel;
import kotlin.jvm.functions.Function1;

/**
 * switching_field fixes the content type. 0 expects content to be a Function1, and any other value
 * expects an OrderDetailsDomainModel; a mismatch throws ClassCastException.
 */
public final class ItemContentLambda implements qu.o_2 {

    public final int switching_field;

    public final ArrayList items;

    public final Object content;

    public ItemContentLambda(ArrayList items, Object content, int switchingField) {
        this.switching_field = switchingField;
        this.items = items;
        this.content = content;
    }

    @Override
    public final Object invoke(Object scope, Object indexArg, Object composerArg, Object changedArg) {
        // indexChangedFlag starts at 16 and becomes 32 only when e(itemIndex) is true, the same
        // result as the ternary in the default branch.
        int indexChangedFlag = 16;
        switch (this.switching_field) {
            case 0:
                i0.b_2 lazyItemScope = (i0.b_2) scope;
                int itemIndex = ((Number) indexArg).intValue();
                int dirty = ((Number) changedArg).intValue();
                Function1 function1 = (Function1) this.content;
                // Compose change flags: 4/2 for the scope, 32/16 for the index.
                if ((dirty & 6) == 0) {
                    dirty |= ((n1.r) ((n1.m) composerArg)).g(lazyItemScope) ? 4 : 2;
                }
                if ((dirty & 48) == 0) {
                    n1.m composer = (n1.m) composerArg;
                    if (((n1.r) composer).e(itemIndex)) {
                        indexChangedFlag = 32;
                    }
                    dirty |= indexChangedFlag;
                }
                n1.r composerImpl = (n1.r) ((n1.m) composerArg);
                // Mask 0x93 is 1+2+16+128. The second argument is false only when the masked bits
                // equal 146, that is, bit 1 clear and bits 2, 16 and 128 set.
                if (!composerImpl.O(dirty & 1, (dirty & 0x93) != 146)) {
                    composerImpl.R();
                    break;
                } else {
                    LocationDomainModel locationDomainModel = (LocationDomainModel) this.items.get(itemIndex);
                    composerImpl.X(-1263973025);
                    String str = locationDomainModel.name;
                    boolean changed = composerImpl.g(function1) | composerImpl.i(locationDomainModel);
                    Object lambdaOrInvokable = composerImpl.L();
                    // The DispatchTask is rebuilt only when function1 or the location changed, or
                    // when L() returned n1.l_2.a; otherwise the stored one is reused.
                    if (changed || lambdaOrInvokable == n1.l_2.a) {
                        lambdaOrInvokable = new DispatchTask(0, function1, locationDomainModel);
                        composerImpl.i0(lambdaOrInvokable);
                    }
                    StoreSelectionComposables.SelectionItem(null, str, (qu.a_2) lambdaOrInvokable, composerImpl, 0);
                    composerImpl.q(false);
                    break;
                }
            default:
                i0.b_2 lazyItemScope2 = (i0.b_2) scope;
                int itemIndex2 = ((Number) indexArg).intValue();
                int dirty2 = ((Number) changedArg).intValue();
                if ((dirty2 & 6) == 0) {
                    dirty2 |= ((n1.r) ((n1.m) composerArg)).g(lazyItemScope2) ? 4 : 2;
                }
                if ((dirty2 & 48) == 0) {
                    n1.m composer2 = (n1.m) composerArg;
                    dirty2 |= ((n1.r) composer2).e(itemIndex2) ? 32 : 16;
                }
                n1.r composerImpl2 = (n1.r) ((n1.m) composerArg);
                if (!composerImpl2.O(dirty2 & 1, (dirty2 & 0x93) != 146)) {
                    composerImpl2.R();
                    break;
                } else {
                    OrderDetailsItemDomainModel orderDetailsItemDomainModel = (OrderDetailsItemDomainModel) this.items.get(itemIndex2);
                    composerImpl2.X(-600125648);
                    // The currency comes from the whole order's price, so it is the same for every
                    // row.
                    OrderDetailsKt.orderItemRow(orderDetailsItemDomainModel, ((OrderDetailsDomainModel) this.content).price.currency, composerImpl2, 0);
                    composerImpl2.q(false);
                    break;
                }
        }
        return bu.a0_2.a;
    }
}
