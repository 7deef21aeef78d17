package com.quarera.android.selectstore

import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/**
 * The legacy store search: the stores around a searched place (RPC getPrintStores6 of the
 * replacement server), listed nearest to the device first with their distance from it.
 */
@RunWith(AndroidJUnit4::class)
class SelectStoreActivityTest {

    private val server = ReplacementServer.start(0)

    @Before
    fun pointTheRpcAtTheServer() {
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
        // Firebase sessions fails on a background thread under Robolectric (no service binder)
        Thread.setDefaultUncaughtExceptionHandler { _, e -> println("background failure: $e") }
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        server.stop()
        stopKoin()
    }

    @Test
    fun theStoresAroundASearchedPlaceAreListedByDistanceFromTheDevice() {
        // Play services' fused provider answered this location (north of the Chicago stores)
        UserLocationManager::class.java.getDeclaredField("mUserLocation").apply { isAccessible = true }
            .set(null, Location("fused").apply { latitude = 41.95; longitude = -87.66 })
        val activity = Robolectric.buildActivity(SelectStoreActivity_::class.java).setup().get()
        activity.requestStoresRefresh(41.88, -87.63, null)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val deadline = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // the rows as the list binds them
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val rows = (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { row -> adapter.bindViewHolder(row, it) }.itemView }
        assertEquals(listOf("2.13 miles", "5.25 miles", "6.98 miles"), rows.map { it.findViewById<TextView>(R.id.store_detail_distance).text.toString() })
        assertEquals("20 Lake Ave", rows[0].findViewById<TextView>(R.id.store_detail_address).text.toString().substringBefore(","))
        // an available store's pickup time beside the alarm icon
        val pickup = rows[0].findViewById<TextView>(R.id.store_detail_estimated_pickup)
        assertEquals("Anytime after 10:00 AM", pickup.text.toString())
        assertEquals(R.drawable.selectstore_alarmpickup, shadowOf(pickup.compoundDrawables[0]).createdFromResId)
    }

    @Test
    fun aPlaceWithNoStoreAroundSaysSo() {
        val activity = Robolectric.buildActivity(SelectStoreActivity_::class.java).setup().get()
        activity.requestStoresRefresh(39.74, -104.99, null)   // Denver: no store within reach
        val noResult = activity.findViewById<View>(R.id.empty_no_result)
        val deadline = System.currentTimeMillis() + 20_000
        while (noResult.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, noResult.visibility)
        assertEquals(activity.getString(R.string.store_list_no_result), (noResult as? TextView)?.text?.toString())
    }
}
