package gesture

/** The two pointers of a rotation gesture: their slots (-1 when empty) and last positions. */
class RotationTracker {
    var firstPointerIndex = -1
    var secondPointerIndex = -1
    var firstX = 0f
    var firstY = 0f
    var secondX = 0f
    var secondY = 0f
    var isFirstMove = false
}
