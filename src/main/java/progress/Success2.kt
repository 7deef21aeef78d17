package progress

/**
 * The success variant of [Payload], beside [ThrowableFailure].
 */
data class Success2(@JvmField val data: Any?) : Payload()
