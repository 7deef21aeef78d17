package states

/**
 * The states of com.quarera.uikit.statelayout.StateLayout. The XML attribute picks one by its
 * ordinal, so the order of the constants is the order of the attribute's values.
 */
enum class StateLayoutState {
    CONTENT,
    LOADING,
    EMPTY,
    CONDITIONAL_EMPTY,
    ERROR,
    PERMISSIONS_NEEDED,
    PLACEHOLDER
}
