package progress;

import androidx.lifecycle.n0_2;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.s0_2;

import base.UnitValue;

import kotlin.jvm.functions.Function1;

import functions.ComposableFunction2;

/**
 * Both modes behave the same. Each call recomputes target from the current values of both sources.
 */
public final class Combiner
        implements Function1 {
    public final int mode;
    public final r0_2 target;
    public final ComposableFunction2 combine;
    public final s0_2 sourceA;
    public final n0_2 sourceB;

    public Combiner(r0_2 target, ComposableFunction2 combine, s0_2 sourceA, n0_2 sourceB, int mode) {
        this.mode = mode;
        this.target = target;
        this.combine = combine;
        this.sourceA = sourceA;
        this.sourceB = sourceB;
    }

    @Override
    public final Object invoke(Object object) {
        switch (mode) {
            case 1: {
                Object heroBitmap1 = sourceA.getValue();
                Object localFile1 = sourceB.getValue();
                Object product1 = combine.invoke(heroBitmap1, localFile1);
                target.setValue(product1);
                return UnitValue.INSTANCE;
            }

            default: {
                Object heroBitmap = sourceA.getValue();
                Object localFile = sourceB.getValue();
                Object product = combine.invoke(heroBitmap, localFile);
                target.setValue(product);
                return UnitValue.INSTANCE;
            }
        }
    }
}
