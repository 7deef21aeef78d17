/*
 * Fixed result codes built from the values -1 to -4 and 0. HIGH holds -1, BELOW_NORMAL holds -4,
 * and LOW alone holds 0. The public constructor also accepts any other int.
 */
package app.device;

import app.codes.ResultCode;

public final class PriorityLevel extends ResultCode {
    public static final PriorityLevel HIGH = new PriorityLevel(-1);
    public static final PriorityLevel ABOVE_NORMAL = new PriorityLevel(-2);
    public static final PriorityLevel NORMAL = new PriorityLevel(-3);
    public static final PriorityLevel BELOW_NORMAL = new PriorityLevel(-4);
    public static final PriorityLevel LOW = new PriorityLevel(0);

    public PriorityLevel(int priority) {
        super(priority);
    }
}
