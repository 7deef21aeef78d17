package coroutine

import app.checkout.thankyou.ThankYouViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Bodies the view models launch in their scope, picked by kind; [completion] is the continuation
 * the compiled lambda was built with (null when launched).
 */
class ViewModelLaunchLambda(
    val viewModel: Any,
    val completion: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // The thank-you screen's start: its review prompter waits for the store's answer, so
            // the screen's review section can show the review sheet.
            10 -> (viewModel as ThankYouViewModel).orderInfoRepository.awaitReview()
        }
    }
}
