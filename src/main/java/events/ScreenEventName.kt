package events

/** Kinds of screen event written to the debug log. */
enum class ScreenEventName {
    SCREEN_ENTER,
}
