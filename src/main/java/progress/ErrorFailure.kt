/*
 * A failed outcome holding the throwable, any data, and extra error details.
 */
package progress

data class ErrorFailure<T>(@JvmField val throwable: Throwable, @JvmField val data: T?, val errorData: Any?) : Outcome<T>() {
    override fun toString(): String = "Failure(throwable=$throwable, data=$data, errorData=$errorData)"
}
