package app.textlayer

/**
 * The state is fixed at construction. Subclasses supply rotation, enabled flag and label.
 */
abstract class LayoutState(open val positionState: PositionState) {
    val state: PositionState
        get() = positionState

    abstract val id: String

    abstract val rotation: Float?

    open val isEnabled: Boolean
        get() = hasContent()

    open val label: String
        get() = id

    open fun hasContent(): Boolean = isEnabled
}
