package gestures

/** Which part of the showcase a touch is tested against: its content panel or its whole container. */
enum class TouchArea {
    CONTENT,
    CONTAINER,
}
