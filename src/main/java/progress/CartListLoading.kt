package progress

/**
 * A loading outcome; data keeps the last known value (null before the first one).
 */
data class CartListLoading<T>(@JvmField val data: T? = null) : Outcome<T>()
