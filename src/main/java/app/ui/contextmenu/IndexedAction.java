/*
 * Callback adapter that runs a wrapped ActionCallback and returns a result chosen by index. Index
 * 1 returns Boolean.TRUE and every other index returns the unit value a0_2.a. Indexes 12 and 27
 * skip a null action; every other index, including any out-of-range one handled by default,
 * invokes it directly and throws NullPointerException when it is null. Index 11 also reads
 * DesignerFragment.delegatedProperties before the action runs.
 */
package app.ui.contextmenu;

import bu.a0_2;

import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment;

import functions.ActionCallback;

import reflect.SemanticsKeyArray;

public final class IndexedAction implements ActionCallback {
    /**
     * Fixed at construction; only 1, 11, 12 and 27 behave differently from the default path.
     */
    public final int index;
    /**
     * May be null only when index is 12 or 27; any other index dereferences it.
     */
    public final ActionCallback action;

    public IndexedAction(int registerMask, ActionCallback registerLeft) {
        this.index = registerMask;
        this.action = registerLeft;
    }

    @Override
    public Object invoke() {
        a0_2 unit = a0_2.a;
        int i = this.index;
        ActionCallback actionCallback = this.action;
        switch (i) {
            case 0:
                actionCallback.invoke();
                return unit;
            case 1:
                actionCallback.invoke();
                // The only branch that returns a Boolean rather than unit, and it does so after
                // the action has run.
                return Boolean.TRUE;
            case 2:
                actionCallback.invoke();
                return unit;
            case 3:
                actionCallback.invoke();
                return unit;
            case 4:
                actionCallback.invoke();
                return unit;
            case 5:
                actionCallback.invoke();
                return unit;
            case 6:
                actionCallback.invoke();
                return unit;
            case 7:
                actionCallback.invoke();
                return unit;
            case 8:
                actionCallback.invoke();
                return unit;
            case 9:
                actionCallback.invoke();
                return unit;
            case 10:
                actionCallback.invoke();
                return unit;
            case 11:
                // Reading this static array initializes DesignerFragment first if it was not
                // already initialized.
                SemanticsKeyArray[] properties = DesignerFragment.delegatedProperties;
                actionCallback.invoke();
                return unit;
            case 12:
                // A null action is skipped and unit is still returned.
                if (actionCallback != null) {
                    actionCallback.invoke();
                }
                return unit;
            case 13:
                actionCallback.invoke();
                return unit;
            case 14:
                actionCallback.invoke();
                return unit;
            case 15:
                actionCallback.invoke();
                return unit;
            case 16:
                actionCallback.invoke();
                return unit;
            case 17:
                actionCallback.invoke();
                return unit;
            case 18:
                actionCallback.invoke();
                return unit;
            case 19:
                actionCallback.invoke();
                return unit;
            case 20:
                actionCallback.invoke();
                return unit;
            case 21:
                actionCallback.invoke();
                return unit;
            case 22:
                actionCallback.invoke();
                return unit;
            case 23:
                actionCallback.invoke();
                return unit;
            case 24:
                actionCallback.invoke();
                return unit;
            case 25:
                actionCallback.invoke();
                return unit;
            case 26:
                actionCallback.invoke();
                return unit;
            case 27:
                // Same null-tolerant handling as index 12.
                if (actionCallback != null) {
                    actionCallback.invoke();
                }
                return unit;
            case 28:
                actionCallback.invoke();
                return unit;
            default:
                // Indexes outside 0 to 28, negatives included, land here and behave like the plain
                // cases.
                actionCallback.invoke();
                return unit;
        }
    }
}
