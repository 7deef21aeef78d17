/*
 * Feedback event that carries the newly entered feedback text.
 */
package app.feedback

data class OnTextChanged(val text: String) : FeedbackEvent()
