package app.review

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// The thank-you screen's review request on a device without the Play Store: the store's answer
// comes back as a failure, so the wait ends and "Rate the app" opens nothing.
@RunWith(AndroidJUnit4::class)
class ReviewRequesterTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun withoutTheStoreTheWaitEndsAndNoReviewIsLaunched() {
        val requester = ReviewRequester(ApplicationProvider.getApplicationContext())
        var answered = false
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            requester.awaitReview()
            answered = true
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (!answered && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(answered)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        requester.launchReview(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
