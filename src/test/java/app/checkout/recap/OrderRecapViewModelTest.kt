package app.checkout.recap

import android.os.Looper
import app.cart.model.CropInfoDomainModel
import app.cart4.CartRepository
import app.data.repository.Api
import app.domain.OrderDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderUserDomainModel
import cart.CartItemDomainModel
import crop.CropMode
import host.TestServer
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The order recap: the cart's items checked out on the replacement server for the stored order
 * id, with a coupon and with one the server refuses.
 */
@RunWith(RobolectricTestRunner::class)
class OrderRecapViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private fun cartItem(id: String, productId: String, quantity: Int) = CartItemDomainModel(
        itemId = id, imageUriString = "content://photo/$id", designInfo = null,
        productId = productId, productSizeMin = 4f, productSizeMax = 6f,
        productSizeOuterBorderMinStart = 0.0, productSizeOuterBorderMinEnd = 0.0,
        productSizeOuterBorderMaxStart = 0.0, productSizeOuterBorderMaxEnd = 0.0,
        productSizeInnerBorderMinStart = 0.0, productSizeInnerBorderMinEnd = 0.0,
        productSizeInnerBorderMaxStart = 0.0, productSizeInnerBorderMaxEnd = 0.0,
        productName = "4x6 print", cropInfo = CropInfoDomainModel(0f, 0f, 1f, 1f), cropMode = CropMode.FILL,
        isCustomCrop = false, price = 0.3, currency = "$", quantity = quantity,
        additionToCartTimestamp = 1L, imageWidth = 4000, imageHeight = 3000, imageLastModifiedDate = 2L,
        bleedSize = 0.1, minDpi = 150, inRemoveValidation = false, origin = "cartItem"
    )

    private fun order(id: String) = OrderDomainModel(
        id, "store-1", OrderUserDomainModel("ann@example.com", "Ann", "Lee", "555-0199"),
        listOf(
            OrderItemDomainModel(
                "print_4x6", "101", "pp-prints", "60", listOf(
                    OrderItemPagesDomainModel(
                        "Front", listOf(
                            OrderItemLayersDomainModel(
                                "asset", OrderItemPagesPositionDomainModel(0f, 0f, 1f, 1f), null, null,
                                "http://127.0.0.1/a.jpg", "key-a", null, null, null, null, null, null
                            )
                        )
                    )
                )
            )
        ),
        null, null
    )

    private fun OrderRecapViewModel.settle(done: (OrderRecapUiState) -> Boolean): OrderRecapUiState {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(uiStateFlow.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return uiStateFlow.value
    }

    @Test
    fun theCartIsCheckedOutByTheServerAndACouponLowersWhatRemains() {
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<CartRepository>().insertItems(listOf(cartItem("1", "print_4x6", 60)))
            koin.get<Api>().fetchWithParams("o-5", order("o-5"))
        }
        koin.get<KeyValueStorage>().put("orderId", "o-5", String::class)

        val vm = koin.get<OrderRecapViewModel>()
        val recap = vm.settle { it != AdjustmentRange } as OrderRecap
        // 60 prints at the 50+ tier's 0.30
        assertEquals(18.0f, recap.checkoutInfo.total)
        assertEquals(null, recap.couponStatus)

        vm.applyCoupon("welcome10")
        val discounted = vm.settle { (it as? OrderRecap)?.couponStatus != null } as OrderRecap
        assertEquals(CouponStatus.VALID, discounted.couponStatus)
        assertEquals(16.2f, discounted.checkoutInfo.remainingTotal)
        assertEquals(false, discounted.isApplyCouponLoading)

        // A coupon the server refuses reloads the order without it.
        vm.applyCoupon("NOPE")
        val reloaded = vm.settle { it is OrderRecap && it.couponStatus == null && !it.isApplyCouponLoading } as OrderRecap
        assertEquals(18.0f, reloaded.checkoutInfo.remainingTotal)
    }
}
