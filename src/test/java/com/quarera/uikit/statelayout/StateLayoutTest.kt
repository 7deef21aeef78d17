package com.quarera.uikit.statelayout

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The layout keeps its XML child as content and shows one state at a time over it. */
@RunWith(RobolectricTestRunner::class)
class StateLayoutTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsOneStateAtATime() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val layout = StateLayout(context, null)
        val content = TextView(context)
        layout.addView(content)
        // What the inflater calls once the XML children are added.
        StateLayout::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(layout)
        // content + loading, empty, conditional empty, error, permissions, placeholder
        assertEquals(7, layout.childCount)
        assertEquals(View.VISIBLE, content.visibility)

        layout.showError()
        assertEquals(View.GONE, content.visibility)
        assertEquals(listOf(4), visibleIndices(layout))

        // A loading state without a hint keeps the content visible beneath it.
        layout.showLoading(null)
        assertEquals(listOf(0, 1), visibleIndices(layout))

        layout.showEmpty(null)
        assertEquals(listOf(2), visibleIndices(layout))
    }

    private fun visibleIndices(layout: StateLayout) =
        (0 until layout.childCount).filter { layout.getChildAt(it).visibility == View.VISIBLE }
}
