/*
 * Table indexed by CheckoutStep ordinal: StoresSelection maps to case 1, and every other step
 * stays 0, as does StoresSelection when that constant is missing at run time.
 */
package app.checkout4;

import checkout.CheckoutStep;

public abstract class StoresSelectionSwitchMap {
    public static final int[] $SwitchMap$checkout$CheckoutStep;

    static {
        int[] switchMap = new int[CheckoutStep.values().length];
        try {
            switchMap[CheckoutStep.StoresSelection.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {
        }
        $SwitchMap$checkout$CheckoutStep = switchMap;
    }
}
