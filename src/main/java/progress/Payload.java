/*
 * Returns the data carried by a PayloadSuccess or ThrowableFailure, and throws
 * NoWhenBranchMatchedException for any other subclass.
 */
package progress;

import kotlin.NoWhenBranchMatchedException;

public abstract class Payload {
    public final Object payload() {
        if (this instanceof PayloadSuccess)
            return ((PayloadSuccess) this).data;
        else if (this instanceof ThrowableFailure)
            return ((ThrowableFailure) this).data;
        else
            throw new NoWhenBranchMatchedException();
    }
}
