package app.list

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import raldavo.RaldaVoItemAdapterDelegate

/** The adapter hands each quantity discount tier to its delegate, which shows it and reports taps. */
@RunWith(RobolectricTestRunner::class)
class RaldaVoAdapterTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun bindsSubmittedTiersThroughTheirDelegate() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val tapped = mutableListOf<RaldaVoItemUiModel>()
        val adapter = RaldaVoAdapter(1)
        adapter.setDelegates(listOf(RaldaVoItemAdapterDelegate(ColorDrawable(), null) { tapped.add(it) }))
        val tiers = listOf(RaldaVoItemUiModel(1, 0.39, "$"), RaldaVoItemUiModel(100, 0.29, "$"))
        adapter.submitItems(tiers)
        assertEquals(2, adapter.itemCount)

        val parent = FrameLayout(context)
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(1))
        adapter.bindViewHolder(holder, 1)
        assertEquals("From 100 prints", holder.itemView.findViewById<TextView>(R.id.raldaVoItemFromTextView).text.toString())
        assertEquals("$0.29 each", holder.itemView.findViewById<TextView>(R.id.raldaVoItemPriceTextView).text.toString())

        holder.itemView.performClick()
        assertEquals(listOf(tiers[1]), tapped)
    }
}
