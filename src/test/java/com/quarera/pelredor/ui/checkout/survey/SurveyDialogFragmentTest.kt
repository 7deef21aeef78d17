package com.quarera.pelredor.ui.checkout.survey

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.ui.main.MainActivity
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The main screen offers the survey the server has pending: the survey dialog shows its page, its
 * close icon appears after five seconds and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyDialogFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theMainScreenShowsThePendingSurveyUntilItsCloseIconIsTapped() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        app.getSharedPreferences("quarera_preferences_mmkv", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarding_completed", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var rounds = 0
        while (main.supportFragmentManager.findFragmentByTag("Survey") == null && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val survey = main.supportFragmentManager.findFragmentByTag("Survey") as SurveyDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        val binding = survey.binding.value!!
        assertEquals("<p>How was picking up your prints?</p>", shadowOf(binding.webView).lastLoadDataWithBaseURL.data)
        assertEquals(View.GONE, binding.view.visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, binding.view.visibility)
        binding.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("Survey"))
    }
}
