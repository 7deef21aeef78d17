/*
 * Adapts a function into an Observer that passes each value to it. Equality and hash follow the
 * wrapped function, so two wrappers of one function count as one observer.
 */
package app.design

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(val function: (T) -> Unit, val kind: Int) : Observer<T>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter matches on its delegate, whatever its class
        // or kind.
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
