package progress

/**
 * A finished outcome carrying its data.
 */
data class Success<T>(@JvmField val data: T) : Outcome<T>()
