/*
 * Bundles bold, italic and variable flags with italic, weight and width ranges.
 */
package app.editor.model

data class SpecsDomainModel(
    val isBold: Boolean,
    val isItalic: Boolean,
    val isVariable: Boolean,
    val italicRange: ItalicRange,
    val weightRange: WeightRange,
    val widthRange: WidthRange
)
