/*
 * A zero-argument callback that passes its captured ImageUiModel to a one-argument action and
 * returns Unit.
 */
package app.cart5;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import photos.ImageUiModel;

// ---------------------------------------------------------------------------
// Forwards the captured item to the action; both kinds do the same.
// ---------------------------------------------------------------------------

public final class ItemCallbackLambda
       implements kotlin.jvm.functions.Function0
{

    public final int                kind;
    public final Function1 action;
    public final ImageUiModel       item;

    /**
     * The parameter order is action, item, kind, unlike the field order.
     */
    public ItemCallbackLambda(Function1 action, ImageUiModel item, int kind) {
        this.kind   = kind;
        this.action = action;
        this.item   = item;
    }

    @Override
    public Object invoke() {
        // kind only picks a branch, and both branches make the same call, so any value, including
        // ones other than 0 and 1, behaves the same.
        switch (kind) {
            case 0:
                action.invoke(item);
                break;
            default: // case 1
                action.invoke(item);
                break;
        }
        return Unit.INSTANCE;
    }
}
