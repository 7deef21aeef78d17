package com.quarera.services.remoteDatasource

import com.quarera.services.remoteDatasource.attribution.AttributionDto
import com.quarera.services.remoteDatasource.catalog.CatalogCategoryDto
import com.quarera.services.remoteDatasource.catalog.CatalogDto
import com.quarera.services.remoteDatasource.catalog.CatalogHomepageDto
import com.quarera.services.remoteDatasource.catalog.ProductPageDto
import com.quarera.services.remoteDatasource.adapter.EditModeTypeAdapter
import app.catalog.domain.EditMode
import com.quarera.services.remoteDatasource.catalog.WelraNixDto
import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.coupons.dto.CouponRecoveryInputDto
import com.quarera.services.remoteDatasource.coupons.dto.CouponsRecoveryInputDto
import com.quarera.services.remoteDatasource.logs.LogDto
import com.quarera.services.remoteDatasource.logs.LogsDto
import com.quarera.services.remoteDatasource.order.dto.CheckoutDto
import com.quarera.services.remoteDatasource.order.dto.CheckoutItemDto
import com.quarera.services.remoteDatasource.order.dto.OrderDetailsDto
import com.quarera.services.remoteDatasource.order.dto.OrderHistoryDto
import com.quarera.services.remoteDatasource.order.dto.OrderInputDto
import com.quarera.services.remoteDatasource.order.dto.OrderItemOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderOutputDto
import com.quarera.services.remoteDatasource.order.dto.OrderUserOutputDto
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import replacement.server.ReplacementServer

/**
 * The app's request and answer DTOs, through their own Moshi adapters, against the replacement
 * server on 127.0.0.1 at the paths of CatalogApi, OrderApi, LogsApi and AttributionApi.
 */
class BackendApiTest {

    private val server = ReplacementServer.start(0)
    private val moshi = Moshi.Builder().build()
    private val client = OkHttpClient()

    @After
    fun tearDown() = server.stop()

    private fun call(method: String, path: String, body: Any? = null): Pair<Int, String> {
        val json = body?.let { moshi.adapter<Any>(it.javaClass).toJson(it).toRequestBody("application/json".toMediaType()) }
        val request = Request.Builder().url("http://127.0.0.1:${server.port()}/api/$path")
            .header("quarera-deviceId", "device-1").method(method, json).build()
        return client.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    private fun <T> get(path: String, type: Class<T>): T = moshi.adapter(type).fromJson(call("GET", path).second)!!

    @Test
    fun catalogCategoriesAndDesignsComeFromTheDataFile() {
        val catalog = get("v2/catalogs/main", CatalogDto::class.java)
        assertEquals(listOf("prints", "decor"), catalog.sections.map { it.id })
        assertEquals(listOf("photo-prints", "canvas"), catalog.categories.map { it.id })
        // Images are served by the server itself, at its own address.
        val image = catalog.categories[0].previewUrl!!
        assertEquals("http://127.0.0.1:${server.port()}/img/prints.png", image)
        assertEquals("image/png", client.newCall(Request.Builder().url(image).build()).execute().use { it.header("Content-Type") })
        assertEquals(2, get("v2/catalogs/main/homepage", CatalogHomepageDto::class.java).categoryHomepages.size)
        val category = get("v2/catalogs/main/categories/photo-prints", CatalogCategoryDto::class.java)
        assertEquals(listOf("pp-prints"), category.productPages.map { it.id })
        // The design is sized to the product it is asked for.
        val design = get("v2/designs/101?productId=print_5x7", WelraNixDto::class.java)
        assertEquals(5f, design.width)
        assertEquals(7f, design.height)

        val (code, body) = call("GET", "v2/catalogs/nope")
        assertEquals(404, code)
        assertEquals("catalog_not_found", moshi.adapter(ErrorDto::class.java).fromJson(body)!!.code)
    }

    @Test
    fun anOrderSentIsPricedCheckedOutAndListed() {
        val user = OrderUserOutputDto("ann@example.com", "Ann", "Lee", "555-0199")
        val items = listOf(
            OrderItemOutputDto("print_4x6", "60", null, "101", "pp-prints"),
            OrderItemOutputDto("print_5x7", "2", null, "101", "pp-prints"),
        )
        val (putCode, putBody) = call("PUT", "v6/orders/o-1", OrderOutputDto("o-1", "store-1", user, items, null, null))
        assertEquals(200, putCode)
        val order = moshi.adapter(OrderInputDto::class.java).fromJson(putBody)!!
        // 60 prints reach the second tier (0.30), 2 prints of 5x7 at 1.50.
        assertEquals(listOf(0.3f, 1.5f), order.items.map { it.unitPrice })
        assertEquals(21.0, order.price.total, 0.001)
        assertEquals("Corner Photo Main St", order.store.name)
        assertEquals(order.creationDate + 3_600_000L, order.estimatedPickupTime)

        val checkout = CheckoutDto(listOf(CheckoutItemDto(60, "print_4x6"), CheckoutItemDto(2, "print_5x7")), "welcome10", listOf("STRIPE"))
        val (code, body) = call("POST", "v6/orders/o-1/checkout", checkout)
        assertEquals(200, code)
        val answer = moshi.adapter(Map::class.java).fromJson(body)!!
        assertEquals(18.9, answer["discountedTotal"])
        assertEquals("STRIPE", answer["paymentPlatform"])
        assertNull(answer["paymentInfo"])

        val listed = get("v1/orders", OrderHistoryDto::class.java).ordersList.single()
        assertEquals("o-1", listed.id)
        assertEquals(62, listed.itemCount)
        assertEquals(18.9f, listed.price.discountedTotal)
        val details = get("v1/orders/o-1", OrderDetailsDto::class.java)
        assertEquals("persisted", details.status)
        assertEquals(listOf(60, 2), details.items.map { it.quantity })
    }

    @Test
    fun refusesWhatCannotBeServed() {
        val user = OrderUserOutputDto("ann@example.com", "Ann", "Lee", "555-0199")
        // store-1 makes no canvas
        val canvas = OrderOutputDto("o-2", "store-1", user, listOf(OrderItemOutputDto("canvas_8x10", "1", null, null, null)), null, null)
        assertEquals(400, call("PUT", "v6/orders/o-2", canvas).first)
        val prints = canvas.copy(items = listOf(OrderItemOutputDto("print_4x6", "1", null, null, null)))
        assertEquals(200, call("PUT", "v6/orders/o-2", prints).first)
        val badCoupon = CheckoutDto(listOf(CheckoutItemDto(1, "print_4x6")), "NOPE", listOf("STRIPE"))
        assertEquals(400, call("POST", "v6/orders/o-2/checkout", badCoupon).first)
        assertEquals(404, call("GET", "v1/orders/o-9").first)
    }

    @Test
    fun logsAndAttributionsSentAreKept() {
        val logs = LogsDto(listOf(LogDto("screen_view", 1L, mapOf("screen" to "catalog"))))
        assertEquals(200, call("POST", "v1/logs", logs).first)
        val attribution = AttributionDto(networkName = "Organic", trackerName = "organic", referrer = "utm_source=x")
        assertEquals(200, call("POST", "v1/actions/attribute", attribution).first)
        assertEquals("screen_view", server.shop().logs().single().event)
        assertEquals("Organic", server.shop().attributions().single().networkName)
    }

    @Test
    fun aProductPageReadsIntoItsDtoAndBack() {
        // The app's Moshi reads the edit mode through EditModeTypeAdapter (ServiceFactory, kind 12).
        val adapter = Moshi.Builder().add(EditModeTypeAdapter()).build().adapter(ProductPageDto::class.java)
        val page = adapter.fromJson(call("GET", "v2/catalogs/product-pages/pp-prints").second)!!
        assertEquals(listOf("4x6", "5x7"), page.productsWithFormat.map { it.format })
        val print = page.productsWithFormat[0].products.single()
        assertEquals(EditMode.CROP, print.specs.editMode)
        assertEquals(listOf(0.4f, 0.3f), print.price.tiers.map { it.unitPrice })
        assertEquals(page, adapter.fromJson(adapter.toJson(page)))
    }

    @Test
    fun aCouponIsRecoveredByItsCodeInAnyCase() {
        val found = get("v3/coupons/recovery?coupon=welcome10", CouponsRecoveryInputDto::class.java)
        assertEquals(listOf(CouponRecoveryInputDto("WELCOME10", "10% off your first order")), found.coupons)
        assertEquals(emptyList<CouponRecoveryInputDto>(), get("v3/coupons/recovery?coupon=NOPE", CouponsRecoveryInputDto::class.java).coupons)
    }
}
