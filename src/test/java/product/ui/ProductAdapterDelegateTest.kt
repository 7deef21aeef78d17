package product.ui

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The showcase's size row: bound through the app's own delegate, a tap hands its size to the showcase. */
@RunWith(RobolectricTestRunner::class)
class ProductAdapterDelegateTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aSizeRowShowsItsNameAndATapPassesItsModel() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val picked = ArrayList<Any>()
        val delegate = ProductAdapterDelegate({ picked.add(it) }, 0)
        val holder = delegate.createViewHolder(LayoutInflater.from(context), FrameLayout(context))
        val size = ProductSizeUiModel("print_5x7", "5x7", false)

        delegate.bindViewHolder(holder, size, 0)
        holder.itemView.performClick()

        assertEquals("5x7", holder.itemView.findViewById<TextView>(R.id.sizeTextView).text.toString())
        assertEquals(listOf<Any>(size), picked)
    }
}
