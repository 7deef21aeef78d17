package progress

/**
 * The success variant of [Payload], beside [ThrowableFailure].
 */
data class PayloadSuccess(@JvmField val data: Any?) : Payload()
