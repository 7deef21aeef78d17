package app.slider;

import bu.a0_2;

import coroutines.j_2;

import kotlin.coroutines.Continuation;

import n1.a1_2;
import n1.g1_2;

import qu.m;

// Coroutine body that writes the captured value into the float state.
public final class SliderValueContinuation extends j_2 implements m {
    /**
     * Each instance carries one value and one slider state; create copies both into a fresh
     * instance for every run.
     */
    public final float $value;
    public final a1_2 $sliderState;

    public SliderValueContinuation(final float $value, final a1_2 $sliderState, final Continuation continuation) {
        super(2, continuation);
        this.$value = $value;
        this.$sliderState = $sliderState;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new SliderValueContinuation(this.$value, this.$sliderState, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SliderValueContinuation)this.create(o, (Continuation)o2)).invokeSuspend(a0_2.a);
    }

    /**
     * Never suspends: fe.b_2.H is applied to the incoming state first, then the value is written
     * and a0_2.a returned.
     */
    @Override
    public final Object invokeSuspend(Object suspendedState) {
        final Object coroutine_SUSPENDED = gu.a_2.COROUTINE_SUSPENDED;
        fe.b_2.H(suspendedState);
        final float $value = this.$value;
        // $sliderState is typed a1_2 but must be a g1_2 at runtime, or the cast below throws
        // ClassCastException.
        suspendedState = this.$sliderState;
        ((g1_2)suspendedState).i($value);
        return a0_2.a;
    }
}
