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
import app.domain.OrderDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderUserDomainModel
import cart.CartItemDomainModel
import crop.CropMode
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/** The checkout from the saved customer's details, on Continue, to the recap of the cart. */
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
    fun continuesFromTheCustomerToTheOrderRecap() {
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<CartRepository>().insertItems(listOf(
                CartItemDomainModel(
                    itemId = "1", imageUriString = "content://photo/1", designInfo = null,
                    productId = "print-4x6", productSizeMin = 4f, productSizeMax = 6f,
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
            // The order the recap checks out stands on the server (placed for a store).
            val layer = OrderItemLayersDomainModel(
                "asset", OrderItemPagesPositionDomainModel(0f, 0f, 1f, 1f), null, null,
                "http://127.0.0.1/a.jpg", "key-a", null, null, null, null, null, null
            )
            koin.get<Api>().fetchWithParams("o-7", OrderDomainModel(
                "o-7", "store-1", OrderUserDomainModel("ann@example.com", "Ann", "Lee", "+12015550123"),
                listOf(OrderItemDomainModel("print-4x6", "101", "pp-prints", "60", listOf(OrderItemPagesDomainModel("Front", listOf(layer))))),
                null, null
            ))
        }
        val storage = koin.get<KeyValueStorage>()
        storage.put("orderId", "o-7", String::class)
        storage.put(
            CheckoutCustomerInfoViewModel.CHECKOUT_CUSTOMER_INFO,
            """{"firstName":"Ann","lastName":"Lee","phoneNumber":"+12015550123","email":"ann@example.com"}""",
            String::class
        )

        val controller = Robolectric.buildActivity(CheckoutActivity::class.java).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        assertTrue(settle(root) { "Continue" in texts(it) }.toString(), "Ann" in texts(root))

        var button: SemanticsNode? = nodes(root).first { "Continue" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        while (button!!.config.getOrNull(SemanticsActions.OnClick) == null) button = button.parent
        button.config[SemanticsActions.OnClick].action!!.invoke()
        val recap = settle(root) { "Go to payment" in texts(it) }
        // 60 prints at the 50+ tier's 0.30
        assertTrue(recap.toString(), recap.containsAll(listOf("Total", "$18.00")))
        // Closed with its frames run, so none stays pending in Compose's dispatcher for the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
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
