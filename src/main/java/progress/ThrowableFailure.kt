package progress

/**
 * Represents a failure with a throwable and optional data.
 *
 * @property throwable The throwable that caused the failure
 * @property data Optional data associated with the failure
 */
data class ThrowableFailure(@JvmField val throwable: Throwable, @JvmField val data: Any?) :
    Payload() {
    /**
     * The trailing * 31 adds a zero term for the errorData that toString always prints as null.
     */
    override fun hashCode(): Int = (throwable.hashCode() * 31 + (data?.hashCode() ?: 0)) * 31

    override fun toString(): String = "Failure(throwable=$throwable, data=$data, errorData=null)"
}
