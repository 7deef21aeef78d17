package app.data.remote

import app.domain.OrderDomainModel
import app.domain.OrderHistoryItemDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderUserDomainModel
import checkout2.CheckoutDomainModel
import checkout2.CheckoutInputDomainModel
import checkout2.CheckoutItemDomainModel
import com.quarera.core.model.order.OrderInfoDomainModel
import com.quarera.services.remoteDatasource.adapter.SupportedPaymentPlatformAdapter
import com.squareup.moshi.Moshi
import coupons.ErrorModel
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import payment.SupportedPaymentPlatform
import remote.ApiError
import remote.ApiSuccess
import remote.NetworkError
import remote.ResponseCallAdapterFactory
import replacement.server.ReplacementServer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Order creation (the order sent, then checked out) and order history through OrderApi's Retrofit
 * interface, the app's ApiResult call adapter and DtoMapper, against the replacement server.
 */
class OrderRemoteDataSourceTest {

    private val server = ReplacementServer.start(0)
    private val moshi = Moshi.Builder().add(SupportedPaymentPlatformAdapter()).build()

    @After
    fun tearDown() = server.stop()

    private fun source(port: Int = server.port()) = OrderRemoteDataSource(
        Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
            .addCallAdapterFactory(ResponseCallAdapterFactory(0))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build().create(OrderApi::class.java)
    )

    /** Each item has one page holding the uploaded photo, as the order placer builds it. */
    private fun order(storeId: String, vararg items: Pair<String, Int>) = OrderDomainModel(
        "o-1", storeId, OrderUserDomainModel("ann@example.com", "Ann", "Lee", "555-0199"),
        items.map { (product, quantity) ->
            val photo = OrderItemLayersDomainModel(
                "asset", OrderItemPagesPositionDomainModel(0f, 0f, 1f, 1f), null, null, "http://127.0.0.1/$product.jpg",
                "key-$product", null, null, null, null, null, null
            )
            OrderItemDomainModel(product, "101", "pp-prints", quantity.toString(), listOf(OrderItemPagesDomainModel("Front", listOf(photo))))
        },
        null, null
    )

    private fun checkout(coupon: String?) = CheckoutDomainModel(
        arrayListOf(CheckoutItemDomainModel(60, "print_4x6"), CheckoutItemDomainModel(2, "print_5x7")),
        coupon, arrayListOf("STRIPE")
    )

    @Test
    fun anOrderIsCreatedCheckedOutAndListedInTheHistory() = runBlocking {
        val api = source()
        val created = api.updateOrder("o-1", order("store-1", "print_4x6" to 60, "print_5x7" to 2))
        val info = (created as ApiSuccess).data as OrderInfoDomainModel
        assertEquals(listOf("60", "2"), info.items.map { it.quantity })
        assertEquals(21.0, info.price.total, 0.001)

        val checkedOut = (api.checkoutOrder("o-1", checkout("welcome10")) as ApiSuccess).data as CheckoutInputDomainModel
        assertEquals(SupportedPaymentPlatform.STRIPE, checkedOut.paymentPlatform)
        assertEquals(18.9f, checkedOut.remainingTotal)
        assertEquals("WELCOME10", checkedOut.coupon!!.code)

        val history = (api.getOrderHistory() as ApiSuccess).data!!
        val listed = history.orders.single() as OrderHistoryItemDomainModel
        // The history entry holds the order id under name and its item count under id.
        assertEquals("o-1", listed.name)
        assertEquals(62, listed.id)
        val details = (api.getOrderDetails("o-1") as ApiSuccess).data!!
        assertEquals(listOf(60, 2), details.items.map { it.quantity })
        assertEquals("http://127.0.0.1/print_5x7.jpg", details.items[1].previewUrl)
    }

    @Test
    fun refusalsAndUnreachableServerBecomeErrorResults() = runBlocking {
        val api = source()
        // store-1 makes no canvas. Only checkout declares its error body (ErrorDto), which reaches
        // the caller as an ErrorModel.
        assertEquals(400, (api.updateOrder("o-1", order("store-1", "canvas_8x10" to 1)) as ApiError).code)
        api.updateOrder("o-1", order("store-1", "print_4x6" to 1))
        val badCoupon = api.checkoutOrder("o-1", checkout("NOPE")) as ApiError
        assertEquals(ErrorModel("OS_INVALID_COUPON", "NOPE"), badCoupon.body)
        assertEquals(404, (api.getOrderDetails("o-9") as ApiError).code)

        val port = server.port()
        server.stop()
        assertTrue(source(port).getOrderHistory() is NetworkError)
    }
}
