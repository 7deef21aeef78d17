package com.quarera.pelredor.ui.cart.dynamicheader

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import pricedrop.DropKind
import pricedrop.PriceDropEvent

/** The header shows the cart total and counts the prints left until the next price drop. */
@RunWith(RobolectricTestRunner::class)
class DiscountPriceHeaderTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTotalAndPrintsLeftUntilTheNextDrop() {
        val header = DiscountPriceHeader(ApplicationProvider.getApplicationContext<Context>(), null)

        header.showPriceInstant(12.5)
        assertEquals("12.50", header.views.priceTextView.text.toString())
        assertEquals(View.VISIBLE, header.views.coinAnimation.visibility)

        // The count is relative to the first drop: range index 4 leaves 5 prints.
        header.onPriceDropUpdated(PriceDropEvent(DropKind.IntermediateDrop, 4), 4)
        assertEquals("5 left until the next price drop", header.views.dropLeftNextTextView.text.toString())
        assertEquals(View.VISIBLE, header.views.dropLeftNextTextView.visibility)
    }
}
