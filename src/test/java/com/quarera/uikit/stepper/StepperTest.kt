package com.quarera.uikit.stepper

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Each button runs the action its owner set, a tap and a long press separately. */
@RunWith(RobolectricTestRunner::class)
class StepperTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun buttonsRunTheirActions() {
        val stepper = Stepper(ApplicationProvider.getApplicationContext<Context>(), null)
        val done = mutableListOf<String>()
        stepper.setOnIncreaseClicked { done.add("increase") }
        stepper.setOnIncreaseLongClicked { done.add("increase long") }
        stepper.setOnDecreaseClicked { done.add("decrease") }
        stepper.setOnRemoveClicked { done.add("remove") }

        stepper.findViewById<View>(R.id.stepperIncreaseView).performClick()
        stepper.findViewById<View>(R.id.stepperIncreaseView).performLongClick()
        stepper.findViewById<View>(R.id.stepperDecreaseView).performClick()
        stepper.removeView!!.performClick()
        // No long-press action set on decrease: the press does nothing.
        stepper.findViewById<View>(R.id.stepperDecreaseView).performLongClick()

        assertEquals(listOf("increase", "increase long", "decrease", "remove"), done)
    }
}
