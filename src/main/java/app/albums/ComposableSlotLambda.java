/*
 * Draws one list item per call: invoke receives a scope, an item index, a composer and a bit mask,
 * and kind picks which item renderer runs. Every branch first widens the mask with the change
 * state of the scope and the index. It then asks the composer's O whether to draw: if so, it draws
 * the element of items at that index, and if not it calls R(). The pair, product-page and category
 * branches keep a click handler in the composer's remembered slot and rebuild it only when content
 * (or the page or category) changes. The album branch passes content straight through.
 */
package app.albums;

import app.catalog.CatalogComposables;

import app.catalog.domain.CatalogV2CategoryProductPageSummary;
import app.catalog.domain.CatalogV2CategorySummaryDomainModel;

import app.categories.CategoriesComposables;

import app.gallery.model.AlbumDomainModel;

import bu.a0_2;

import catalog.ui.CatalogScreens;
import app.categories.CategoryClickHandler;

import java.util.List;

import kotlin.jvm.functions.Function1;

import n1.l_2;
import n1.m;
import n1.r;

import qu.o_2;

import app.checkout.ui2.DispatchTask;

public final class ComposableSlotLambda implements o_2 {
    /**
     * Fixed at construction: 0 draws an album, 1 a category, 2 a product page, 3 a number pair
     * with handler tag 1, and any other value a number pair with handler tag 0.
     */
    public final int kind;
    /**
     * Read only by index, so each element must match the type its branch casts to; an index
     * outside the list throws IndexOutOfBoundsException.
     */
    public final List items;
    /**
     * Callback given to the item renderer, either directly or wrapped in a remembered handler.
     */
    public final Function1 content;

    public ComposableSlotLambda(final Function1 content, final List items, final int kind) {
        this.kind = kind;
        this.items = items;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3, final Object o4) {
        final int kind = this.kind;
        switch (kind) {
            default: {
                final j0.i_2 contentScope = (j0.i_2)o;
                final int intValue = ((Number)o2).intValue();
                final m composer = (m)o3;
                final int intValue2 = ((Number)o4).intValue();
                int n3;
                // When bits 0x6 of the incoming mask are zero, g(scope) adds 4 or 2; bits 0x30
                // likewise get 32 or 16 from e(index). Example: mask 0 with both checks false
                // gives 2 | 16 = 18.
                if ((intValue2 & 0x6) == 0) {
                    n3 = (((r)composer).g(contentScope) ? 4 : 2) | intValue2;
                }
                else {
                    n3 = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    n3 |= ((r)composer).e(intValue) ? 32 : 16;
                }
                final r composerImpl = (r)composer;
                // O gets the low bit and whether bits 0x93 differ from 146. Example: mask 128 with
                // both checks false gives 128 | 2 | 16 = 146, so the second argument is false;
                // mask 0 gives 18, so it is true.
                if (composerImpl.O(n3 & 0x1, (n3 & 0x93) != 146)) {
                    // Elements here are pairs whose a and b must be Numbers; both are cut to int
                    // before drawing.
                    final bu.k_2 pair = (bu.k_2)this.items.get(intValue);
                    // X before the draw and q(false) after it bracket the item, so the two calls
                    // must stay together on the drawing path.
                    composerImpl.X(-1675423820);
                    final int first = ((Number)pair.a).intValue();
                    final int second = ((Number)pair.b).intValue();
                    final Function1 content = this.content;
                    final boolean changed = composerImpl.g(content);
                    // A new CategoryClickHandler is built and stored with i0 only when content
                    // changed or the slot still holds the l_2.a marker; otherwise the handler read
                    // by L() is reused.
                    Object remembered = composerImpl.L();
                    if (changed || remembered == l_2.a) {
                        remembered = new CategoryClickHandler(content, 0);
                        composerImpl.i0(remembered);
                    }
                    CatalogScreens.pairItem(first, second, (qu.m)remembered, composerImpl, 0);
                    composerImpl.q(false);
                }
                else {
                    composerImpl.R();
                }
                return a0_2.a;
            }
            case 3: {
                final j0.i_2 contentScope = (j0.i_2)o;
                final int intValue = ((Number)o2).intValue();
                final m composer = (m)o3;
                final int intValue2 = ((Number)o4).intValue();
                int n3;
                if ((intValue2 & 0x6) == 0) {
                    n3 = (((r)composer).g(contentScope) ? 4 : 2) | intValue2;
                }
                else {
                    n3 = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    n3 |= ((r)composer).e(intValue) ? 32 : 16;
                }
                final r composerImpl = (r)composer;
                if (composerImpl.O(n3 & 0x1, (n3 & 0x93) != 146)) {
                    final bu.k_2 pair = (bu.k_2)this.items.get(intValue);
                    // Same as the default branch except for the key given to X and tag 1 for
                    // CategoryClickHandler.
                    composerImpl.X(-404628643);
                    final int first = ((Number)pair.a).intValue();
                    final int second = ((Number)pair.b).intValue();
                    final Function1 content = this.content;
                    final boolean changed = composerImpl.g(content);
                    Object remembered = composerImpl.L();
                    if (changed || remembered == l_2.a) {
                        remembered = new CategoryClickHandler(content, 1);
                        composerImpl.i0(remembered);
                    }
                    CatalogScreens.pairItem(first, second, (qu.m)remembered, composerImpl, 0);
                    composerImpl.q(false);
                }
                else {
                    composerImpl.R();
                }
                return a0_2.a;
            }
            case 2: {
                final j0.i_2 contentScope = (j0.i_2)o;
                final int intValue = ((Number)o2).intValue();
                final m composer = (m)o3;
                final int intValue2 = ((Number)o4).intValue();
                int n3;
                if ((intValue2 & 0x6) == 0) {
                    n3 = (((r)composer).g(contentScope) ? 4 : 2) | intValue2;
                }
                else {
                    n3 = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    n3 |= ((r)composer).e(intValue) ? 32 : 16;
                }
                final r composerImpl = (r)composer;
                if (composerImpl.O(n3 & 0x1, (n3 & 0x93) != 146)) {
                    final CatalogV2CategoryProductPageSummary page = (CatalogV2CategoryProductPageSummary)this.items.get(intValue);
                    composerImpl.X(-1184526148);
                    final Function1 content = this.content;
                    // The bitwise | means both g and i always run on the composer, and the handler
                    // is rebuilt when either content or this page changes.
                    final boolean changed = composerImpl.g(content) | composerImpl.i(page);
                    Object remembered = composerImpl.L();
                    if (changed || remembered == l_2.a) {
                        remembered = new DispatchTask(7, content, page);
                        composerImpl.i0(remembered);
                    }
                    CatalogComposables.productPageItem(page, (qu.a_2)remembered, composerImpl, 0);
                    composerImpl.q(false);
                }
                else {
                    composerImpl.R();
                }
                return a0_2.a;
            }
            case 1: {
                // Only this branch casts the scope to i0.b_2; the other branches cast it to
                // j0.i_2, and a mismatch throws ClassCastException.
                final i0.b_2 lazyItemScope = (i0.b_2)o;
                final int intValue = ((Number)o2).intValue();
                final m composer = (m)o3;
                final int intValue2 = ((Number)o4).intValue();
                int n3;
                if ((intValue2 & 0x6) == 0) {
                    n3 = (((r)composer).g(lazyItemScope) ? 4 : 2) | intValue2;
                }
                else {
                    n3 = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    n3 |= ((r)composer).e(intValue) ? 32 : 16;
                }
                final r composerImpl = (r)composer;
                if (composerImpl.O(n3 & 0x1, (n3 & 0x93) != 146)) {
                    final CatalogV2CategorySummaryDomainModel category = (CatalogV2CategorySummaryDomainModel)this.items.get(intValue);
                    composerImpl.X(483478602);
                    final Function1 content = this.content;
                    final boolean changed = composerImpl.g(content) | composerImpl.i(category);
                    Object remembered = composerImpl.L();
                    if (changed || remembered == l_2.a) {
                        remembered = new DispatchTask(6, content, category);
                        composerImpl.i0(remembered);
                    }
                    CategoriesComposables.categoryItem(category, (qu.a_2)remembered, composerImpl, 0);
                    composerImpl.q(false);
                }
                else {
                    composerImpl.R();
                }
                return a0_2.a;
            }
            case 0: {
                final j0.i_2 contentScope = (j0.i_2)o;
                final int intValue = ((Number)o2).intValue();
                final m composer = (m)o3;
                final int intValue2 = ((Number)o4).intValue();
                int n3;
                if ((intValue2 & 0x6) == 0) {
                    n3 = (((r)composer).g(contentScope) ? 4 : 2) | intValue2;
                }
                else {
                    n3 = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    n3 |= ((r)composer).e(intValue) ? 32 : 16;
                }
                final r composerImpl = (r)composer;
                if (composerImpl.O(n3 & 0x1, (n3 & 0x93) != 146)) {
                    final AlbumDomainModel album = (AlbumDomainModel)this.items.get(intValue);
                    composerImpl.X(-1081167958);
                    // No remembered handler here: content goes straight to albumItem, and the
                    // element at the index must be an AlbumDomainModel.
                    AlbumsScreenKt.albumItem(album, this.content, composerImpl, 0);
                    composerImpl.q(false);
                }
                else {
                    composerImpl.R();
                }
                return a0_2.a;
            }
        }
    }
}
