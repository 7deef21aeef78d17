package com.quarera.pelredor.ui.checkout

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cart.model.CropInfoDomainModel
import app.cart4.CartRepository
import app.checkout4.CheckoutCustomerInfoViewModel
import app.data.repository.Api
import app.domain.OrderHistoryDomainModel
import app.domain.OrderHistoryItemDomainModel
import android.net.Uri
import java.io.File
import cart.CartItemDomainModel
import crop.CropMode
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import androidx.activity.compose.setContent
import app.checkout2.PaymentRecapState
import app.checkout2.PaymentRecapViewModel
import app.feature.FeatureFlags
import app.feature.PaymentFlow
import app.theme.AppTheme
import checkout2.CheckoutInputDomainModel
import payment.SupportedPaymentPlatform
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/**
 * The checkout from the saved customer's details, on Continue, to the stores around the device's
 * location, then (a store chosen) the server's recap of the cart, the payment recap (all due in
 * store), then the order's upload and placement on the server at that store.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {

    companion object {
        private lateinit var server: ReplacementServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ReplacementServer.start(0)
            System.setProperty("base_url_picta_api", "http://127.0.0.1:${server.port()}/api/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("base_url_picta_api")
            server.stop()
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun placesTheCartsOrderAfterTheServersRecap() {
        val koin = GlobalContext.get()
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "photo1.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val photoUri = Uri.fromFile(photo).toString()
        runBlocking {
            koin.get<CartRepository>().insertItems(listOf(
                CartItemDomainModel(
                    itemId = "1", imageUriString = photoUri, designInfo = null,
                    productId = "print_4x6", productSizeMin = 4f, productSizeMax = 6f,
                    productSizeOuterBorderMinStart = 0.0, productSizeOuterBorderMinEnd = 0.0,
                    productSizeOuterBorderMaxStart = 0.0, productSizeOuterBorderMaxEnd = 0.0,
                    productSizeInnerBorderMinStart = 0.0, productSizeInnerBorderMinEnd = 0.0,
                    productSizeInnerBorderMaxStart = 0.0, productSizeInnerBorderMaxEnd = 0.0,
                    productName = "4x6 print", cropInfo = CropInfoDomainModel(0f, 0f, 1f, 1f), cropMode = CropMode.FILL,
                    isCustomCrop = false, price = 0.3, currency = "$", quantity = 60,
                    additionToCartTimestamp = 1L, imageWidth = 4000, imageHeight = 3000, imageLastModifiedDate = 2L,
                    bleedSize = 0.1, minDpi = 150, inRemoveValidation = false, origin = "cartItem"
                )
            ))
        }
        val storage = koin.get<KeyValueStorage>()
        storage.put("orderId", "o-7", String::class)
        storage.put(
            CheckoutCustomerInfoViewModel.CHECKOUT_CUSTOMER_INFO,
            """{"firstName":"Ann","lastName":"Lee","phoneNumber":"+12015550123","email":"ann@example.com"}""",
            String::class
        )

        // The device's location, north of both Chicago stores (Lake Ave 2.1 mi away, Main St 5.3 mi)
        val here = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 41.95; longitude = -87.66; time = 1L }
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here)

        val controller = Robolectric.buildActivity(CheckoutActivity::class.java).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        assertTrue(settle(root) { "Continue" in texts(it) }.toString(), "Ann" in texts(root))

        click(root, "Continue")
        // The store step: no saved store, so the stores around the device's location
        settle(root) { "Use my location" in texts(it) }
        click(root, "Use my location")
        val stores = settle(root) { "Corner Photo Lake Ave" in texts(it) }
        // The server lists the nearest first; the recommended store (note 1.0) is moved to the front
        assertEquals(stores.toString(), listOf("Corner Photo Main St", "Corner Photo Lake Ave"), stores.filter { it.startsWith("Corner") })
        assertTrue(stores.toString(), stores.containsAll(listOf("5.3 mi", "2.1 mi", "Open today 08:00–22:00")))
        click(root, "Corner Photo Main St")
        val recap = settle(root) { "Go to payment" in texts(it) }
        // The server's checkout of the cart sent: 60 prints at the 50+ tier's 0.30
        assertTrue(recap.toString(), recap.containsAll(listOf("Total", "$18.00")))

        // The store chosen is the one the order goes to
        assertEquals("store-1", activity.getViewModel<CheckoutCustomerInfoViewModel>().navigator?.storeId)
        click(root, "Go to payment")
        // The payment recap: nothing paid yet, the whole total due in store; no Google Pay (the checkout started on its own
        // makes the features' view model only as this recap is drawn, before its features are loaded)
        val payment = settle(root) { "Due in store" in texts(it) }
        assertEquals(payment.toString(), listOf("Total", "$18.00", "Due in store", "$18.00", "Continue"), payment.take(5))
        click(root, "Continue")
        val thanks = settle(root) { "Thank you!" in texts(it) }
        // The order as the server answered its placement: the store and the total
        assertTrue(thanks.toString(), thanks.containsAll(listOf("Corner Photo Main St", "Total", "$18.00")))
        // The order reached the server, with the uploaded photo and the customer
        val history = runBlocking { koin.get<Api>().fetchAll() }.unwrap() as OrderHistoryDomainModel
        val orders = history.orders.map { it as OrderHistoryItemDomainModel }
        assertEquals(listOf("o-7"), orders.map { it.name })
        assertEquals(18f, orders[0].price.total, 0.001f)
        // Closed with its frames run, so none stays pending in Compose's dispatcher for the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    @Test
    fun aFailedGooglePayIsCancelledAndItsMessageShown() {
        // The fast checkout feature on in the features the app loads, so the payment recap offers Google Pay
        val features = GlobalContext.get().get<FeatureFlags>()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(features.isFeatureOn(PaymentFlow.FAST_CHECKOUT))
        val controller = Robolectric.buildActivity(CheckoutActivity::class.java).setup()
        val activity = controller.get()
        val checkout = activity.getViewModel<CheckoutCustomerInfoViewModel>()
        checkout.snackBarState = CheckoutInputDomainModel("USD", 5f, 4f, null, 1f, 3f, emptyList(), null, null, SupportedPaymentPlatform.STRIPE)
        activity.setContent { AppTheme { PaymentRecapRoute(checkout, onContinue = {}) } }
        val root = activity.window.decorView
        val recap = settle(root) { "Buy with Google Pay" in texts(it) }
        assertEquals(recap.toString(), listOf("Total", "$5.00", "$4.00", "Paid", "$1.00", "Due in store", "$3.00"), recap.take(7))
        click(root, "Buy with Google Pay")
        // No Google Pay on this host: the payment fails, is cancelled, and its message shows
        assertTrue(settle(root) { "Google Pay is unavailable" in texts(it) }.toString(), "Google Pay is unavailable" in texts(root))
        assertEquals(PaymentRecapState.Idle, activity.getViewModel<PaymentRecapViewModel> { parametersOf(checkout) }.stateFlow.value)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    private fun click(root: View, text: String) {
        var button: SemanticsNode? = nodes(root).first { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        while (button!!.config.getOrNull(SemanticsActions.OnClick) == null) button = button.parent
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun settle(root: View, done: (View) -> Boolean): List<String> {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(root) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return texts(root)
    }

    private fun texts(view: View): List<String> =
        nodes(view).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } +
            listOfNotNull(it.config.getOrNull(SemanticsProperties.EditableText)?.text) }

    private fun nodes(view: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) { out += node; node.children.forEach(::collect) }
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (k in 0 until view.childCount) out += nodes(view.getChildAt(k))
        return out
    }
}
