package observers

import androidx.lifecycle.Observer
import progress.CartListLoading
import progress.ErrorFailure
import progress.Outcome
import progress.Progress
import progress.Success

/** Hands a loaded value to [onSuccess]; loading and errors go to their callbacks where given. */
class ResourceObserver<in T>(
    private val onSuccess: (T) -> Unit,
    private val onLoading: (() -> Unit)? = null,
    private val onError: (() -> Unit)? = null
) : Observer<Outcome<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Outcome<*>) {
        when (value) {
            is Success -> onSuccess(value.data as T)
            is ErrorFailure -> onError?.invoke()
            is CartListLoading, is Progress -> onLoading?.invoke()
        }
    }
}
