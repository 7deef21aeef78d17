/*
 * Captures the arguments of one of two composable calls so that either can run later as a
 * two-argument composable function. Each constructor fixes opcode, 0 for the image-painter call
 * and 1 for the wallets call, and fills the same shared slots with values of different types.
 * invoke switches on opcode and casts the slots back to those types, so the opcode and the slot
 * contents must always come from the same constructor.
 */
package app.dispatch;

import com.google.android.gms.internal.measurement.a4_2;
import com.stripe.android.CardBrandFilter;
import com.stripe.android.paymentsheet.state.WalletsProcessingState;
import com.stripe.android.paymentsheet.state.WalletsState;
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt;

import functions.ActionCallback;
import functions.ComposableFunction2;
import graphics.TintFilter;
import lang.Unit;
import layout.ScaleMode;
import painter.ImagePainter;
import runtime.Composer;
import runtime.ComposerKt;
import app.textlayer.ComposeModifier;
import app.textlayer.SelectionColors;

public final class ComposeLambdaPair implements ComposableFunction2 {
    /**
     * Set only by the constructors: 0 routes invoke to a4_2.h, and any other value routes it to
     * PaymentSheetScreenKt.n.
     */
    public final int opcode;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final float floatArg;
    public final ComposeModifier modifier;
    public final Object arg4;
    public final int flags;
    public final int changed;

    public ComposeLambdaPair(
            ImagePainter painter,
            String str,
            ComposeModifier composeModifier,
            SelectionColors selectionColors,
            ScaleMode scaleMode,
            float f,
            TintFilter tintFilter,
            int i,
            int i2) {
        this.opcode = 0;
        this.arg0 = painter;
        this.arg1 = str;
        this.modifier = composeModifier;
        // The slot order here differs from the parameter order: selectionColors goes to arg2, and
        // the modifier gets its own field.
        this.arg2 = selectionColors;
        this.arg3 = scaleMode;
        this.floatArg = f;
        this.arg4 = tintFilter;
        this.flags = i;
        this.changed = i2;
    }

    public ComposeLambdaPair(
            WalletsState walletsState,
            WalletsProcessingState walletsProcessingState,
            ActionCallback actionCallback,
            ActionCallback actionCallback2,
            float f,
            ComposeModifier composeModifier,
            CardBrandFilter cardBrandFilter,
            int i,
            int i2) {
        this.opcode = 1;
        this.arg0 = walletsState;
        this.arg1 = walletsProcessingState;
        this.arg2 = actionCallback;
        this.arg3 = actionCallback2;
        this.floatArg = f;
        this.modifier = composeModifier;
        this.arg4 = cardBrandFilter;
        this.flags = i;
        this.changed = i2;
    }

    /**
     * In both branches obj is the Composer. obj2 is read only in the opcode 1 branch, where it
     * must be a non-null Integer or the unboxing throws.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.opcode) {
            case 0:
                // The lowest bit of flags is set before ComposerKt.updateChangedFlags runs, while
                // changed is passed through as stored. The callee's result is not kept, and Unit
                // is returned instead.
                a4_2.h(
                        (ImagePainter) arg0,
                        (String) arg1,
                        modifier,
                        (SelectionColors) arg2,
                        (ScaleMode) arg3,
                        floatArg,
                        (TintFilter) arg4,
                        (Composer) obj,
                        ComposerKt.updateChangedFlags(flags | 1),
                        changed);
                return Unit.INSTANCE;
            default:
                // Here flags and changed are passed unmodified, followed by the composer and
                // obj2's int value. The callee's own return value becomes invoke's result.
                return PaymentSheetScreenKt.n(
                        (WalletsState) arg0,
                        (WalletsProcessingState) arg1,
                        (ActionCallback) arg2,
                        (ActionCallback) arg3,
                        floatArg,
                        modifier,
                        (CardBrandFilter) arg4,
                        flags,
                        changed,
                        (Composer) obj,
                        ((Integer) obj2).intValue());
        }
    }
}
