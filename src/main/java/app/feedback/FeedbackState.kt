/*
 * Feedback form state, which starts with empty text and email and nothing submitted.
 */
package app.feedback

data class FeedbackState(
    val text: String = "",
    val email: String = "",
    val feedbackSubmitted: Boolean = false,
)
