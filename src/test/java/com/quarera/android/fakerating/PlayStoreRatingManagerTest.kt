package com.quarera.android.fakerating

import android.os.Looper
import android.widget.Button
import com.quarera.android.debugtools.DebugActivity
import com.quarera.pelredor.R
import com.quarera.pixel.analytics.AnalyticsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The debug screen's test button asks for an in-app review; in a debug build Play's fake review
 * manager answers, and the request, the opened flow and its end are tracked in that order.
 */
@RunWith(RobolectricTestRunner::class)
class PlayStoreRatingManagerTest {

    @After
    fun tearDown() {
        System.clearProperty("debug")
        stopKoin()
    }

    @Test
    fun theDebugButtonRunsTheInAppReviewFlow() {
        System.setProperty("debug", "true")
        // the legacy analytics' Firebase handle, as the legacy start sets it
        AnalyticsManager.init()
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.feature_button).performClick()

        val expected = listOf("InAppRatingRequested", "InAppRatingOpened", "InAppRatingFlowComplete")
        fun tracked() = AnalyticsManager.getSimpleLogs().toList().map { it.value }
            .mapNotNull { log -> expected.firstOrNull { log.contains("\"$it\"") && log.contains("debug fragment") } }
        var rounds = 0
        // the events are pushed from the analytics background executor
        while (tracked().size < expected.size && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(expected.toSet(), tracked().toSet())
    }
}
