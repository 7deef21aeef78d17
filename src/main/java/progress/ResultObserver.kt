/*
 * Forwards each Outcome to callbacks: a Success's unwrapped value, cast unchecked to T, goes to
 * onSuccess; an ErrorFailure's throwable and data go to onError when set. Loading and Progress are
 * ignored.
 */
package progress

import androidx.lifecycle.Observer

class ResultObserver<in T>(
    private val onSuccess: (T) -> Unit,
    private val onError: ((Throwable, Any?) -> Unit)? = null
) : Observer<Outcome<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Outcome<*>) {
        when (value) {
            is Success -> onSuccess(value.unwrap() as T)
            is ErrorFailure -> onError?.invoke(value.throwable, value.data)
            is CartListLoading -> Unit
            is Progress -> Unit
        }
    }
}
