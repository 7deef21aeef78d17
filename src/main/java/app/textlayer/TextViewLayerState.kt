/*
 * Describes one text layer's content, styling and placement as an immutable value that fits into
 * LayoutState through id, positionState, rotation, isEnabled and label.
 */
package app.textlayer

import android.graphics.Typeface

data class TextViewLayerState(
    val text: String,
    val alignment: TextViewAlignmentState,
    val lineHeight: Float,
    val hint: String,
    override val id: String,
    val fontState: TextViewFontState,
    val textSize: Int? = null,
    val typeface: Typeface? = null,
    val positionInView: Int,
    override val positionState: PositionState,
    override val rotation: Float?,
) : LayoutState(positionState) {
    /**
     * Text that is empty or only whitespace, such as "  ", marks the layer as disabled.
     */
    override val isEnabled: Boolean
        get() = !text.isBlank()

    /**
     * The label is the layer id, not its text.
     */
    override val label: String
        get() = id
}
