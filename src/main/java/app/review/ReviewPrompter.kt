package app.review

import android.app.Activity

/**
 * Asks the user for an in-app review.
 */
interface ReviewPrompter {

    /** Waits for the store's answer to the review request (ThankYouViewModel's start). */
    suspend fun awaitReview()

    /** Shows the store's review sheet over [activity] once the store has answered with one. */
    fun launchReview(activity: Activity)
}
