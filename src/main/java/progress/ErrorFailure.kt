package progress

data class ErrorFailure(val throwable: Throwable, val data: Any?, val errorData: Any?) : Outcome() {
    /**
     * Prints as Failure(...), the same text format ThrowableFailure uses.
     */
    override fun toString(): String = "Failure(throwable=$throwable, data=$data, errorData=$errorData)"
}
