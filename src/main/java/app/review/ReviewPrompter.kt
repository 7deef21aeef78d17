package app.review

/**
 * Asks the user for an in-app review.
 */
interface ReviewPrompter
