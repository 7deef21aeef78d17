package app.alignment

/**
 * The chosen alignment, as the View text alignment value.
 */
data class AlignmentState(val alignment: Int)
