/*
 * Recomputes a MediatorLiveData from two LiveData sources. On each call, whatever the argument, it
 * reads both sources' current values, passes them to combine and sets the result on target. Both
 * mode branches do the same work, so mode never changes the outcome.
 */
package progress;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

public final class Combiner
        implements Function1 {
    public final int mode;
    public final MediatorLiveData target;
    public final Function2 combine;
    public final LiveData sourceA;
    public final LiveData sourceB;

    public Combiner(MediatorLiveData target, Function2 combine, LiveData sourceA, LiveData sourceB, int mode) {
        this.mode = mode;
        this.target = target;
        this.combine = combine;
        this.sourceA = sourceA;
        this.sourceB = sourceB;
    }

    @Override
    public final Object invoke(Object object) {
        // A source that has never held a value yields null, which combine receives as is.
        switch (mode) {
            case 1: {
                Object valueA = sourceA.getValue();
                Object valueB = sourceB.getValue();
                Object combined = combine.invoke(valueA, valueB);
                target.setValue(combined);
                return Unit.INSTANCE;
            }

            default: {
                Object valueA = sourceA.getValue();
                Object valueB = sourceB.getValue();
                Object combined = combine.invoke(valueA, valueB);
                target.setValue(combined);
                return Unit.INSTANCE;
            }
        }
    }
}
