/*
 * Renders one gallery entry in a lazy list. invoke receives a scope, an index into items, a
 * composer and flags. It looks up the ImageUiModel at that index and hands it to
 * MiniGalleryKt.galleryItem, along with the enabled flag, a LazyLayoutAnimateItemElement built
 * from three specs, and two callbacks. The callbacks are kept across passes and rebuilt only when
 * the composer reports that their inputs changed. When the flag test fails, the body is skipped
 * and comp.R is called instead.
 */
package app.cart5;

import androidx.compose.foundation.lazy.layout.LazyLayoutAnimateItemElement;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import photos.ImageUiModel;

import y.b1_2;

import y3.j_2;

// ---------------------------------------------------------------------------
// Item content for the gallery list: emits one galleryItem() with an
// item placement animation.
// ---------------------------------------------------------------------------

public final class AnimatedPhotoItemContent
       implements kotlin.jvm.functions.Function4
{

    /**
     * Read by the index argument of invoke, and each element is cast to ImageUiModel, so another
     * element type throws ClassCastException.
     */
    public final List        items;
    public final boolean       enabled;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Function1 onLast;

    public AnimatedPhotoItemContent(
            List items, boolean enabled,
            Function1 onFirst, Function1 onSecond, Function1 onLast) {
        this.items    = items;
        this.enabled  = enabled;
        this.onFirst  = onFirst;
        this.onSecond = onSecond;
        this.onLast   = onLast;
    }

    @Override
    public Object invoke(Object lazyScope, Object intIndex, Object composer, Object intFlags) {
        j0.i_2               scope    = (j0.i_2) lazyScope;
        int                  index    = ((Number) intIndex).intValue();
        androidx.compose.runtime.ComposerImpl                 comp     = (androidx.compose.runtime.ComposerImpl) composer;
        int                  flags    = ((Number) intFlags).intValue();

        // Fill in the changed bits for the scope and the index when the caller left them open
        if ((flags & 6) == 0) {
            flags |= comp.g(scope) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            flags |= comp.e(index) ? 32 : 16;
        }
        // The mask 147 keeps bits 1, 2, 16 and 128, and the second argument is false only when 2,
        // 16 and 128 are set and 1 is clear. For example, flags 0 with both checks false becomes 2
        // | 16 = 18, and 18 & 147 = 18, not 146, so the body runs.
        if (comp.O(flags & 1, (flags & 147) != 146)) {
            ImageUiModel item = (ImageUiModel) this.items.get(index);
            comp.X(-1476042911);

            b1_2 spec0 = y.d_2.t(5, null);
            long  spec1Anchor   = 1;
            long  spec1Silver   = 1;
            // Packs two 32-bit halves into one long: (1 << 32) | 1 = 4294967297. The mask keeps a
            // negative low half from filling the high word with sign bits.
            long  spec1Opacity  = (spec1Anchor << 32) | (spec1Silver & 0xFFFF_FFFFL);
            b1_2 spec1 = y.d_2.t(1, new j_2(spec1Opacity));
            b1_2 spec2 = y.d_2.t(5, null);

            // Throws NullPointerException when scope is null, before the element is built.
            scope.getClass();
            LazyLayoutAnimateItemElement animElement =
                new LazyLayoutAnimateItemElement(spec0, spec1, spec2);

            // onFirst
            boolean changed0   = comp.g(this.onFirst);
            Object    rem0      = comp.L();
            n1.v0_2 slot = androidx.compose.runtime.Composer.Companion.getEmpty();

            // The wrapper is rebuilt when onFirst changed or the remembered value equals androidx.compose.runtime.Composer.Companion.getEmpty().
            // Otherwise the stored instance is reused, so unchanged passes keep the same callback.
            if (changed0 || rem0 == slot) {
                n1.x0_2 created0 = new n1.x0_2(this.onFirst, 1);
                rem0 = created0;
                comp.i0(rem0);
            }
            Function1 onFirstCallback = (Function1) rem0;

            // onSecond / onLast
            boolean c1     = comp.h(this.enabled);
            // Bitwise | rather than || makes comp.h and both comp.g checks run on every pass, even
            // after an earlier one returned true.
            boolean c2     = c1 | comp.g(this.onSecond);
            boolean c3     = c2 | comp.g(this.onLast);
            Object  rem1    = comp.L();

            if (c3 || rem1 == slot) {
                // The argument order is onSecond, onLast, enabled, which differs from the field
                // order.
                rem1 = new MiniGalleryItemClickHandler(this.onSecond, this.onLast, this.enabled);
                comp.i0(rem1);
            }
            Function1 onClickCallback = (Function1) rem1;

            MiniGalleryKt.galleryItem(
                item, this.enabled, animElement,
                onFirstCallback, onClickCallback, comp, 0);

            comp.q(false);
        } else {
            comp.R();
        }
        return Unit.INSTANCE;
    }
}
