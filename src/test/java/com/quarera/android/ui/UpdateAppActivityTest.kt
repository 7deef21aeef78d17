package com.quarera.android.ui

import android.content.Intent
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.Config
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class UpdateAppActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theUpdateButtonOpensTheStorePage() {
        val activity = Robolectric.buildActivity(UpdateAppActivity_::class.java).setup().get()

        activity.findViewById<View>(R.id.goto_market_button).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Config.MARKET_URL, started.dataString)
    }
}
