/*
 * Routes pointer input to a ScrollHandler. Kind 0 takes a PointerInputScope, hands its offset to
 * onStart and then consumes it. Any other kind hands a DragEvent2's position to onDrag. Both
 * return Unit.
 */
package app.checkout.ui;

import app.actions2.ScrollHandler;
import kotlin.jvm.functions.Function1;
import pointer.PointerUtils;

public final class OffsetCallback implements Function1 {
    public final int kind;
    public final ScrollHandler scrollHandler;

    public OffsetCallback(ScrollHandler scrollState, int i) {
        this.kind = i;
        this.scrollHandler = scrollState;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                pointer.PointerInputScope pointerEvent = (pointer.PointerInputScope) object;
                long offset = PointerUtils.pointerOffset(pointerEvent, false);
                this.scrollHandler.onStart(offset);
                // The event is consumed only after onStart has received the offset; drag events in
                // the other branch are not consumed here.
                pointerEvent.consume();
                break;
            default:
                long position = ((geometry.DragEvent2) object).position;
                this.scrollHandler.onDrag(position);
                break;
        }
        return base.Unit.INSTANCE;
    }
}
