package app.feedback

/**
 * What the feedback form reports: the text or the email changed.
 */
sealed class FeedbackEvent
