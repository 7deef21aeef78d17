package com.quarera.android.ui

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.quarera.android.tools.Cart
import com.quarera.android.tools.Orders
import com.quarera.android.tools.Utils
import com.quarera.chroma.tools.MediaManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.datamodel.PrintStore
import com.quarera.common.enums.APP
import com.quarera.common.enums.ORDER_STATUS
import com.quarera.pelredor.R
import host.DeviceMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/**
 * The older generation screens of com.quarera.android.ui, in the order the app opens them: main
 * screen, order preview, store map, contact screen, order history and detail, and the photo
 * viewer with its crop screen.
 */
@RunWith(AndroidJUnit4::class)
class LegacyScreensTest {

    private val photo = Photo(1600, "http://127.0.0.1/a.jpg")

    private val store = Gson().fromJson(
        """{"id":"s1","name":"Walgreens Main St","address":"100 MAIN ST","city":"Springfield","state":"IL","latitude":39.8,"longitude":-89.6}""",
        PrintStore::class.java)

    private val order = Gson().fromJson(
        """{"id":"o1","country":"US","status":"posted","email":"ada@example.com","printItems":[{"productId":"print_4x6","quantity":2,"photo":{"id":"p1"}}]}""",
        PrintOrderMulti::class.java)

    @Before
    fun setUp() {
        // the legacy RPC calls (fresh orders, store checks) go to a closed port of this machine
        System.setProperty("api.url", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        Cart.select(PrintItem(photo, "print_4x6", 3), 3)
        idle(100)
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        Orders.getOrders().forEach { Orders.remove(it) }
        MapActivity.selectedStore = null
        Cart.clear()
        stopKoin()
    }

    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (k in 0 until view.childCount) texts(view.getChildAt(k), out)
        return out
    }

    private fun nextStarted(activity: android.app.Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun theMainScreenShowsItsTabsAndItsNextButtonOpensTheOrderPreview() {
        val activity = Robolectric.buildActivity(MainActivity_::class.java).setup().get()
        idle(200)

        assertTrue(texts(activity.window.decorView).containsAll(listOf("ALL", "PHOTOS", "ALBUMS")))
        activity.findViewById<View>(R.id.next).performClick()
        assertEquals(OrderPreviewActivity_::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun devicePhotosTappedOnTheMainScreenAreCheckedAndCountedAndTheirFolderOpensAsAnAlbum() {
        Cart.clear()
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // a device with its storage granted has it mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        val folder = File(Files.createTempDirectory("device").toFile(), "Lake").apply { mkdirs() }
        for (name in listOf("a.jpg", "b.jpg")) {
            ImageIO.write(BufferedImage(1800, 1200, BufferedImage.TYPE_INT_RGB), "jpg", File(folder, name))
            DeviceMedia.addFile(File(folder, name).path)
        }
        // the older screens' device photos, kept for 30 s
        val devicePhotos = Utils::class.java.getDeclaredField("allPhotos").apply { isAccessible = true }
        devicePhotos.set(null, null)
        MediaManager.invalidateCache()
        try {
            val activity = Robolectric.buildActivity(MainActivity_::class.java).setup().get()
            idle(2000)
            fun shown(view: View, id: Int): List<View> = if (view.visibility != View.VISIBLE) emptyList()
                else (if (view.id == id) listOf(view) else emptyList()) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it), id) } } ?: emptyList())
            fun tap(view: View) = generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()

            shown(activity.window.decorView, R.id.thumb_img).take(2).forEach { tap(it); idle(100) }
            assertEquals("2", activity.cartNbView.text.toString())
            assertEquals(2, shown(activity.window.decorView, R.id.checkbox).size)

            // the ALBUMS tab's folder opens as an album with its two photos
            fun text(view: View, word: String): View? = if (view is TextView && view.text.toString() == word && view.isShown) view
                else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it), word) } }
            tap(text(activity.window.decorView, "ALBUMS")!!)
            idle(500)
            tap(text(activity.window.decorView, "Lake")!!)
            val album = Robolectric.buildActivity(PhotosAlbumActivity_::class.java, nextStarted(activity)).setup().get()
            idle(1000)
            assertTrue(!album.isFinishing)
            assertEquals(2, listOf(R.id.img_1, R.id.img_2).sumOf { shown(album.window.decorView, it).size })
        } finally {
            DeviceMedia.rows.clear()
            devicePhotos.set(null, null)
            MediaManager.invalidateCache()
        }
    }

    @Test
    fun theActionBarsCartAndFeedbackIconsOpenTheirPopups() {
        // a paid order (loaded as the legacy home loads them) shows the feedback icon beside the cart's
        com.quarera.android.tools.OrderManager.setOrders(listOf(Gson().fromJson(
            """{"id":"o9","country":"US","status":"paid","printItems":[{"productId":"print_4x6","quantity":1,"photo":{"id":"p1"}}]}""",
            PrintOrderMulti::class.java)))
        try {
            val activity = Robolectric.buildActivity(MainActivity_::class.java).setup().get()
            idle(200)
            fun described(view: View, word: String): View? = if (view.contentDescription == word) view
                else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { described(g.getChildAt(it), word) } }
            fun popupTexts(): List<String> = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
                .latestPopupWindow!!.also { assertTrue(it.isShowing) }.contentView.let { texts(it) + listOfNotNull(described(it, "5 stars")?.contentDescription?.toString()) }

            // a tap on the icon goes to the clickable view that holds it (the menu item's action view)
            fun tap(word: String) = generateSequence(described(activity.window.decorView, word)) { it.parent as? View }.first { it.isClickable }.performClick()
            tap("Cart")
            idle(100)
            assertTrue(popupTexts().containsAll(listOf("Select all", "Deselect all")))
            tap("Feedback")
            idle(100)
            assertTrue(popupTexts().contains("5 stars"))
        } finally {
            com.quarera.android.tools.OrderManager.setOrders(emptyList())
        }
    }

    @Test
    fun theAccountScreenOpensItsSignInPageInAWebView() {
        val intent = WebAuthActivity_.intent(ApplicationProvider.getApplicationContext()).app(APP.GOOGLE).get()
        val controller = Robolectric.buildActivity(WebAuthActivity_::class.java, intent).setup()
        idle(500)

        assertTrue(controller.get().findViewById<ViewGroup>(R.id.web_view_container).getChildAt(0) is android.webkit.WebView)
        // stopped, the screen ends its retries of the sign-in page (no server answers here), whose toasts would reach later tests
        controller.pause().stop()
    }

    @Test
    fun theSignInFillsTheUsersPasswordOnlyIntoAPageOfTheAuthorizationUrlsSite() {
        // the server answers the account's authorization url
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rpc/getAuthorizationUrl") { exchange ->
            val body = "\"https://www.example.com/oauth/authorize\"".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("api.url", "http://127.0.0.1:${server.address.port}")
        try {
            val intent = WebAuthActivity_.intent(ApplicationProvider.getApplicationContext()).app(APP.GOOGLE).get()
            val controller = Robolectric.buildActivity(WebAuthActivity_::class.java, intent).setup()
            val activity = controller.get()
            activity.findViewById<EditText>(R.id.login).setText("ann@example.com")
            activity.findViewById<EditText>(R.id.password).setText("secret1")
            activity.findViewById<View>(R.id.next).performClick()
            val webView = activity.findViewById<ViewGroup>(R.id.web_view_container).let { container ->
                val end = System.currentTimeMillis() + 5000
                while ((container.childCount == 0 || shadowOf(container.getChildAt(0) as android.webkit.WebView).lastLoadedUrl?.startsWith("https") != true)
                    && System.currentTimeMillis() < end) idle(100)
                container.getChildAt(0) as android.webkit.WebView
            }
            assertEquals("https://www.example.com/oauth/authorize", shadowOf(webView).lastLoadedUrl)

            // a page with a login form reports it through the page's bridge; the form script then loaded fills it
            fun formScriptOn(url: String): String {
                webView.webViewClient.onPageStarted(webView, url, null)
                val bridge = shadowOf(webView).getJavascriptInterface("HTMLOUT")
                bridge.javaClass.getMethod("onFormLoaded", Boolean::class.java, Boolean::class.java)
                    .apply { isAccessible = true }.invoke(bridge, true, true)
                idle(100)
                return shadowOf(webView).lastLoadedUrl
            }
            assertFalse(formScriptOn("https://login.example.org/signin").contains("secret1"))
            assertTrue(formScriptOn("https://accounts.example.com/signin").contains("secret1"))
            controller.pause().stop()
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun theOrderPreviewSumsTheCartBySizeAndGoesOnToTheStoreMap() {
        val activity = Robolectric.buildActivity(OrderPreviewActivity_::class.java).setup().get()
        idle(500)

        // 3 prints of the 4x6 at 0.33
        assertTrue(texts(activity.window.decorView).containsAll(listOf("4×6 prints:", "$0.99 (3 × $0.33)")))
        activity.findViewById<View>(R.id.next).performClick()
        assertEquals(MapActivity_::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun theStoreMapShowsTheSelectedStoreAndGoesOnToTheContactScreen() {
        MapActivity.selectedStore = store
        val activity = Robolectric.buildActivity(MapActivity_::class.java).setup().get()
        idle(500)

        assertTrue(texts(activity.window.decorView).containsAll(listOf("Walgreens Main St", "100 Main St")))
        activity.findViewById<View>(R.id.next).performClick()
        assertEquals(ContactInfosActivity_::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun theStoreMapAsksAgainForAStoreCachedMoreThanTenMinutesAgo() {
        val asked = java.util.concurrent.CountDownLatch(1)
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rpc/getPrintStores2") { exchange ->
            asked.countDown()
            exchange.sendResponseHeaders(200, 4)
            exchange.responseBody.use { it.write("null".toByteArray()) }
        }
        server.start()
        System.setProperty("api.url", "http://127.0.0.1:${server.address.port}")
        val cached = Gson().fromJson(Gson().toJson(store), PrintStore::class.java)
        MapActivity.freshStores[store.id] = cached
        MapActivity.lastStoreCheck[cached] = System.currentTimeMillis() - 11 * 60 * 1000
        try {
            MapActivity.selectedStore = store
            val activity = Robolectric.buildActivity(MapActivity_::class.java).setup().get()
            activity.checkSelectedStore()
            assertTrue(asked.await(5, java.util.concurrent.TimeUnit.SECONDS))
        } finally {
            MapActivity.freshStores.clear()
            MapActivity.lastStoreCheck.clear()
            server.stop(0)
        }
    }

    @Test
    fun theContactScreenOrdersOnlyWithAValidPhoneNumber() {
        MapActivity.selectedStore = store
        val activity = Robolectric.buildActivity(ContactInfosActivity_::class.java).setup().get()
        idle(200)
        activity.findViewById<EditText>(R.id.first_name).setText("Ada")
        activity.findViewById<EditText>(R.id.last_name).setText("Lee")
        activity.findViewById<EditText>(R.id.email).setText("ada@quarera.test")
        activity.findViewById<CheckBox>(R.id.order_tos_checkbox).isChecked = true

        activity.findViewById<EditText>(R.id.phone).setText("555-01")
        activity.startOrdering()
        idle(300)
        assertTrue(Orders.getOrders().isEmpty())

        activity.findViewById<EditText>(R.id.phone).setText("(217) 555-0199")
        activity.startOrdering()
        val end = System.currentTimeMillis() + 5000
        while ((Orders.getOrders().isEmpty() || Cart.nbSelected != 0) && System.currentTimeMillis() < end) idle(100)
        val placed = Orders.getOrders().single()
        assertEquals(ORDER_STATUS.validated_locally, placed.status)
        assertEquals("2175550199", placed.phoneNumber)
        assertEquals("s1", placed.storeId)
        assertEquals(0, Cart.nbSelected)
    }

    @Test
    fun theOrderHistoryListsTheOrdersAndOpensTheirDetail() {
        Orders.updateCachedOrder(order)
        val history = Robolectric.buildActivity(OrdersHistoryActivity_::class.java).setup().get()
        idle(1000)

        val list = history.findViewById<OrdersListView>(R.id.listview)
        assertEquals(listOf("o1"), list.thumbables.map { it.id })
        list.onClick(View(history).apply { tag = order })
        val detailIntent = nextStarted(history)
        assertEquals(OrderDetailActivity_::class.java.name, detailIntent.component!!.className)

        val detail = Robolectric.buildActivity(OrderDetailActivity_::class.java, detailIntent).setup().get()
        idle(500)
        assertTrue(texts(detail.window.decorView).containsAll(listOf("4×6 prints:", "$0.66 (2 × $0.33)")))
    }

    @Test
    fun theOrderHistoryOpenedForAnOrderOpensItsDetailOnlyWhileShown() {
        Orders.updateCachedOrder(order)
        val intent = OrdersHistoryActivity_.intent(ApplicationProvider.getApplicationContext()).printOrderMultiId("o1").get()
        val controller = Robolectric.buildActivity(OrdersHistoryActivity_::class.java, intent).setup()
        idle(200)

        // left before the detail follows: nothing opens over whatever screen is shown now
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)

        // back on the history, the detail follows
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(OrderDetailActivity_::class.java.name, nextStarted(controller.get()).component!!.className)
    }

    @Test
    fun theViewerAddsACopyAndTheCropScreenHandsItsCropBack() {
        val viewer = Robolectric.buildActivity(PreviewViewerActivity_::class.java).setup().get()
        idle(600)
        viewer.findViewById<View>(R.id.quantity_add).performClick()
        idle(200)
        assertEquals(4, Cart.getPrintQuantity(photo))
        assertEquals("4", viewer.findViewById<TextView>(R.id.quantity).text.toString())

        val intent = PreviewCropActivity_.intent(ApplicationProvider.getApplicationContext()).photo(photo).get()
        val crop = Robolectric.buildActivity(PreviewCropActivity_::class.java, intent).setup().get()
        crop.findViewById<View>(R.id.ok).performClick()
        assertEquals(211, shadowOf(crop).resultCode)
        assertTrue(crop.isFinishing)
    }
}
