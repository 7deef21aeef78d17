/*
 * Draws one row of a lazy list from the element at that row's index. invoke receives the item
 * scope, the index, the Composer and the caller's flags. It fills in any flag bits the caller left
 * open, then either draws the row or calls R when the bit test allows skipping.
 */
package app.checkout.ui2;

import java.util.List;

import app.frame.CropCalculator;
import app.store.model.AvailableStoreDomainModel;

/**
 * Renders one row of a lazy list. $items must hold AvailableStoreDomainModel values when variant is 0
 * and String image URLs for any other variant, because each branch casts the element it reads.
 */
public final class ListItemContent implements kotlin.jvm.functions.Function4 {
    /**
     * Fixed at construction; it decides both the element type read from $items and what gets
     * drawn.
     */
    public final int variant;
    public final List $items;

    public ListItemContent(int variant, List list) {
        this.variant = variant;
        this.$items = list;
    }

    // Variant 0 renders a store row, any other variant renders an image row.
    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        switch (variant) {
            case 0:
                {
                    i0.b_2 lazyItemScope = (i0.b_2) o;
                    // The row index, used both for the changed bit and as the position read from
                    // $items.
                    int i = ((Number) o1).intValue();
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o2;
                    int i2 = ((Number) o3).intValue();
                    int i3;
                    // When bits 2 and 4 (mask 6) are both clear, the result of g on the scope
                    // picks 4 for true or 2 for false.
                    if ((i2 & 6) == 0) {
                        i3 = (((androidx.compose.runtime.ComposerImpl) composer).g(lazyItemScope) ? 4 : 2) | i2;
                    } else {
                        i3 = i2;
                    }
                    // The index gets the same treatment with mask 48: 32 when e returns true, 16
                    // otherwise.
                    if ((i2 & 48) == 0) {
                        i3 |= ((androidx.compose.runtime.ComposerImpl) composer).e(i) ? 32 : 16;
                    }
                    // Mask 147 is 128 + 16 + 2 + 1, and the test is false only when the result is
                    // 146. For example, with i2 = 0, g true and e false, i3 = 20 and 20 & 147 =
                    // 16, so the row is drawn.
                    boolean shouldCompose = (i3 & 147) != 146;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (composerImpl.O(i3 & 1, shouldCompose)) {
                        // An element of the wrong type fails this cast, and an index outside the
                        // list fails get.
                        AvailableStoreDomainModel store = (AvailableStoreDomainModel) this.$items.get(i);
                        // The two branches use different X keys, and each X is closed by q(false)
                        // after the row is drawn.
                        composerImpl.X(2067275057);
                        CropCalculator.StoreCard(null, store, false, false, null, composerImpl, 0, 29);
                        composerImpl.q(false);
                    } else {
                        composerImpl.R();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    i0.b_2 lazyItemScope = (i0.b_2) o;
                    int i = ((Number) o1).intValue();
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o2;
                    int i2 = ((Number) o3).intValue();
                    int i3;
                    if ((i2 & 6) == 0) {
                        i3 = (((androidx.compose.runtime.ComposerImpl) composer).g(lazyItemScope) ? 4 : 2) | i2;
                    } else {
                        i3 = i2;
                    }
                    if ((i2 & 48) == 0) {
                        i3 |= ((androidx.compose.runtime.ComposerImpl) composer).e(i) ? 32 : 16;
                    }
                    boolean shouldCompose = (i3 & 147) != 146;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (composerImpl.O(i3 & 1, shouldCompose)) {
                        String imageUrl = (String) this.$items.get(i);
                        composerImpl.X(1000779154);
                        // The image shape comes from the f field of the value k returns for
                        // oi.k_2.a, read again on each draw.
                        o0.i_2 shape = ((oi.j_2) composerImpl.k(oi.k_2.a)).f;
                        y7.k_2.a(imageUrl, null, lp.d_2.o(z1.n.b, shape), x2.o_2.a, null, composerImpl, 1572912, 1976);
                        composerImpl.q(false);
                    } else {
                        composerImpl.R();
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
