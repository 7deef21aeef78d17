package app.slider;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.SnapshotMutableFloatStateImpl;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Coroutine body that writes the captured value into the float state.
public final class SliderValueContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Each instance carries one value and one slider state; create copies both into a fresh
     * instance for every run.
     */
    public final float value;
    public final MutableFloatState sliderState;

    public SliderValueContinuation(final float value, final MutableFloatState sliderState, final Continuation continuation) {
        super(2, continuation);
        this.value = value;
        this.sliderState = sliderState;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new SliderValueContinuation(this.value, this.sliderState, continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((SliderValueContinuation)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Never suspends: the incoming result is checked first, then the value is written and Unit
     * returned.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        final Object coroutine_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        final float value = this.value;
        // sliderState is typed MutableFloatState but must be a SnapshotMutableFloatStateImpl at runtime, or the cast below throws
        // ClassCastException.
        ((SnapshotMutableFloatStateImpl)this.sliderState).setFloatValue(value);
        return Unit.INSTANCE;
    }
}
