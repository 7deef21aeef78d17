package app.install

/** Takes a screen event or action for analytics and hands it back. */
interface ResetState {
    fun dispatch(t: Any): Any
}
