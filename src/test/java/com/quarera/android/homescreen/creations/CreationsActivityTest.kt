package com.quarera.android.homescreen.creations

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.creations.Creation
import com.quarera.android.creations.removebg.RemoveBackgroundActivity
import com.quarera.android.creations.selfietunning.SelfieTunningActivity
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class CreationsActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun listsTheAvailableCreationsWithTheirPrices() {
        val activity = Robolectric.buildActivity(CreationsActivity::class.java).setup().get()

        val list = activity.window.decorView.findViewWithTag<RecyclerView>("uiTesting_creationRecyclerView")
        val first = Creation.getCreations()[0]
        val row = list.getChildAt(0)
        assertEquals(first.title, row.findViewById<TextView>(R.id.creation_title).text.toString())
        assertEquals(first.priceText, row.findViewById<TextView>(R.id.creation_price).text.toString())
    }

    @Test
    fun theTeasersShowTheirTitleDescriptionAndNotifyMe() {
        val selfie = Robolectric.buildActivity(SelfieTunningActivity::class.java).setup().get()
        val removeBackground = Robolectric.buildActivity(RemoveBackgroundActivity::class.java).setup().get()
        for ((activity, creation) in listOf(selfie to Creation.SELFIE_TUNING, removeBackground to Creation.REMOVE_BACKGROUND)) {
            for (text in listOf(creation.title, creation.bottomText)) {
                val shown = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
                assertTrue(text, shown.isNotEmpty())
            }
            assertEquals("Notify me", activity.findViewById<Button>(R.id.notifyMe).text.toString())
        }
    }
}
