/*
 * Feedback event that carries the newly entered email text.
 */
package app.feedback

data class OnEmailChanged(val email: String) : FeedbackEvent()
