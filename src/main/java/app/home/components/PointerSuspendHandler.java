/*
 * A single shared PointerInputEventHandler. It hands a new NoOpPointerHandler to the pointer
 * scope's S0 call and passes that call's suspension back to its caller.
 */
package app.home.components;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import t2.e0_2;

public final class PointerSuspendHandler implements PointerInputEventHandler {
    /**
     * The handler holds no state, so this one instance serves every caller.
     */
    public static final PointerSuspendHandler INSTANCE = new PointerSuspendHandler();

    // Runs a pointer event scope whose body does nothing
    @Override
    public Object invoke(PointerInputScope pointerInputScope, Continuation completion) {
        NoOpPointerHandler noOpPointerHandler = new NoOpPointerHandler(2, null);
        Object result = ((e0_2) pointerInputScope).S0(noOpPointerHandler, completion);
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If S0 suspended, the suspension marker is returned so the caller suspends too. Any other
        // result is replaced by Unit.
        if (result == coroutine_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
