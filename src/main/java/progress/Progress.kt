/*
 * An in-flight outcome with optional step progression and any partial data.
 */
package progress

data class Progress<T>(@JvmField val progression: Progression?, @JvmField val data: T? = null) : Outcome<T>()
