/*
 * Wraps the Play in-app review API. The review-info request starts as soon as the object is built.
 * awaitReview suspends until that request finishes and stores the result, and launchReview shows
 * the review only if a ReviewInfo was stored, so awaitReview must complete first.
 */
package app.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ReviewRequester(
    context: Context,
) : ReviewPrompter {
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(context)
    /**
     * Requested once per instance, so every awaitReview call waits on this same task and gets its
     * single outcome.
     */
    private val reviewFlow: Task<ReviewInfo> = reviewManager.requestReviewFlow()
    private var reviewInfo: ReviewInfo? = null

    /** A failed request (no store on the device, no quota) leaves no review to show. */
    override suspend fun awaitReview() {
        reviewInfo = suspendCancellableCoroutine { continuation ->
            reviewFlow.addOnCompleteListener { continuation.resume(if (it.isSuccessful) it.result else null) }
        }
    }

    override fun launchReview(activity: Activity) {
        reviewInfo?.let { reviewManager.launchReviewFlow(activity, it) }
    }
}
