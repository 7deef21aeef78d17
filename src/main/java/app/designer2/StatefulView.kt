package app.designer2

/**
 * A layer view that shows one layer state and hands the last one back.
 */
interface StatefulView<T> {
    fun getState(): T

    fun setState(state: T)
}
