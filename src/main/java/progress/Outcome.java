/*
 * Holds a result in one of four variants, Success, Progress, ErrorFailure or CartListLoading, each
 * carrying data. map and unwrap dispatch on the concrete variant and throw
 * NoWhenBranchMatchedException for any other subclass.
 */
package progress;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

public abstract class Outcome<T> {
    @SuppressWarnings("unchecked")
    public final Outcome map(Function1 transform) {
        if (this instanceof Success) {
            return new Success(transform.invoke(((Success) this).data));
        } else if (this instanceof Progress) {
            Progress progress = (Progress) this;
            return new Progress(progress.progression, transform.invoke(progress.data));
        } else if (this instanceof ErrorFailure) {
            final ErrorFailure state = (ErrorFailure) this;

            // The failure is rebuilt with the original throwable and the transformed data.
            return new ErrorFailure(
                    state.throwable, transform.invoke(state.data), null);
        } else if (this instanceof CartListLoading) {
            return new CartListLoading(transform.invoke(((CartListLoading) this).data));
        } else
            throw new NoWhenBranchMatchedException();
    }

    @SuppressWarnings("unchecked")
    public final T unwrap() {
        if (this instanceof Success)
            return ((Success<T>) this).data;
        else if (this instanceof Progress)
            return ((Progress<T>) this).data;
        else if (this instanceof ErrorFailure)
            return ((ErrorFailure<T>) this).data;
        else if (this instanceof CartListLoading)
            return ((CartListLoading<T>) this).data;
        else
            throw new NoWhenBranchMatchedException();
    }

}
