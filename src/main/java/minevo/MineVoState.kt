package minevo

/** What the square conversion view shows: nothing, or the suggestion to convert. */
enum class MineVoState {
    HIDDEN,
    SUGGESTION,
}
