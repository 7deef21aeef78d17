/*
 * Wraps one TextAlignment value as the text alignment state.
 */
package app.textlayer

data class TextViewAlignmentState(val alignment: TextAlignment)
