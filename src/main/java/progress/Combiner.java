package progress;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

/**
 * Both modes behave the same. Each call recomputes target from the current values of both sources.
 */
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
        switch (mode) {
            case 1: {
                Object heroBitmap1 = sourceA.getValue();
                Object localFile1 = sourceB.getValue();
                Object product1 = combine.invoke(heroBitmap1, localFile1);
                target.setValue(product1);
                return Unit.INSTANCE;
            }

            default: {
                Object heroBitmap = sourceA.getValue();
                Object localFile = sourceB.getValue();
                Object product = combine.invoke(heroBitmap, localFile);
                target.setValue(product);
                return Unit.INSTANCE;
            }
        }
    }
}
