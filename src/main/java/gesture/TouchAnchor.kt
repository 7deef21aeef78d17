package gesture

/** The coordinate space a touch is compared in. */
enum class TouchAnchor {
    /** The touch and the content's bounds are both taken in the content's parent coordinates. */
    PARENT,
}
