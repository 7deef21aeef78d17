package app.review

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewRequester(
    context: Context,
) : ReviewPrompter {
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(context)
    /**
     * The review flow request starts as soon as this object is built, before anything else asks
     * for it.
     */
    private val reviewFlow: Task<ReviewInfo> = reviewManager.requestReviewFlow()
    private var reviewInfo: ReviewInfo? = null
}
