package app.textfit

/**
 * What TextLayerView.computeFit measured: how many times the text fits in the box's width times its
 * lines, how many times in one line, how many lines the box holds, and whether the laid-out text
 * spills out of the view.
 */
data class FitResult(
    val skippedTwoLines: Int,
    val skippedSingleLine: Int,
    val lines: Int,
    val isOverflowing: Boolean,
)
