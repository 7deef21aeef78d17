package com.quarera.services.order

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.cart.model.CropInfoDomainModel
import app.cart4.CartRepository
import app.data.repository.Api
import app.domain.OrderHistoryItemDomainModel
import app.order.OrderPlacing
import app.order.OrderPlaced
import app.retry.UploadUrlRepository
import app.upload.ImageUploadService
import app.upload.domain.UploadImageDomainModel
import cart.CartItemDomainModel
import com.quarera.core.model.order.OrderInfoDomainModel
import com.quarera.services.remoteDatasource.uploadinfo.UploadInfoDto
import com.squareup.moshi.Moshi
import crop.CropMode
import host.TestServer
import java.io.File
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import progress.Success
import remote.ApiSuccess

/**
 * An order placed from the cart through the app's own Koin definitions (OrderPlacer, the cart
 * database, the upload records, DataRepository) against the replacement server on a free port.
 */
@RunWith(RobolectricTestRunner::class)
class OrderPlacerTest {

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

    private val koin get() = GlobalContext.get()

    private fun photo(name: String, bytes: ByteArray): File =
        File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, name).apply { writeBytes(bytes) }

    private fun item(id: String, photo: File, quantity: Int) = CartItemDomainModel(
        itemId = id, imageUriString = Uri.fromFile(photo).toString(), designInfo = null,
        productId = "print_4x6", productSizeMin = 4f, productSizeMax = 6f,
        productSizeOuterBorderMinStart = 0.0, productSizeOuterBorderMinEnd = 0.0,
        productSizeOuterBorderMaxStart = 0.0, productSizeOuterBorderMaxEnd = 0.0,
        productSizeInnerBorderMinStart = 0.0, productSizeInnerBorderMinEnd = 0.0,
        productSizeInnerBorderMaxStart = 0.0, productSizeInnerBorderMaxEnd = 0.0,
        productName = "4x6 print", cropInfo = CropInfoDomainModel(0f, 0.1f, 1f, 0.8f), cropMode = CropMode.FILL,
        isCustomCrop = false, price = 0.39, currency = "USD", quantity = quantity,
        additionToCartTimestamp = 1L, imageWidth = 4000, imageHeight = 3000, imageLastModifiedDate = 2L,
        bleedSize = 0.1, minDpi = 150, inRemoveValidation = false, origin = "gallery"
    )

    /** The upload record of a photo, as the image upload service saves it. */
    private fun record(photo: File, storageKey: String, uploaded: Boolean) = UploadImageDomainModel(
        4000, 3000, 4000, 0, 4000, photo.length(), Uri.fromFile(photo).toString(), "", storageKey, uploaded
    )

    private fun order(orderId: String) =
        OrderModel(orderId, "store-1", "Ann", "Lee", "555-0199", "ann@example.com", " welcome10 ", null)

    @Test
    fun theUploadedItemsAreOrderedAndTheOrderIsClearedAway() = runBlocking(Dispatchers.IO) {
        val uploads = koin.get<ImageUploadService>()
        val sent = photo("sent.jpg", byteArrayOf(7, 1, 2, 3, 4))
        val failed = photo("failed.jpg", byteArrayOf(9, 9))
        koin.get<CartRepository>().insertItem(item("1", sent, 2))
        koin.get<CartRepository>().insertItem(item("2", failed, 1))

        // The sent photo goes where the server says and is recorded as uploaded; the other failed.
        val info = (koin.get<UploadUrlRepository>().fetchUploadUrls("sent1", sent.length().toInt(), "image/jpeg") as ApiSuccess).data as UploadInfoDto
        assertTrue(uploads.uploadFile(info.uploadableUrl, sent, "image/jpeg") is Success)
        uploads.save(record(sent, info.storageKey, true))
        uploads.save(record(failed, "", false))

        val placer = koin.get<OrderPlacing>() as OrderPlacer
        placer.updateOrderId(false)
        val orderId = placer.orderId
        assertEquals(1, placer.countFailedUploads())
        placer.placeOrder(order(orderId), "token")

        // The server's answer, kept for the thank-you screen: only the uploaded item, at 2 prints.
        val preferences = koin.get<KeyValueStorage>()
        val kept = Moshi.Builder().build().adapter(OrderInfoDomainModel::class.java)
            .fromJson(preferences.get("post_checkout_order_info_key", null, String::class)!!)!!
        assertEquals(listOf("print_4x6" to "2"), kept.items.map { it.productId to it.quantity })
        val listed = ((koin.get<Api>().fetchAll() as Success).data.orders.single()) as OrderHistoryItemDomainModel
        assertEquals(orderId to 2, listed.name to listed.id)
        val stored = OkHttpClient().newCall(Request.Builder().url(info.uploadableUrl).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(sent.readBytes(), stored)

        // Afterwards: the order is the latest, a new id is in use, the failed record is gone.
        assertEquals(OrderPlaced, placer.orderState.value)
        assertEquals(orderId, preferences.get("latest_order_id_key", null, String::class))
        assertNotEquals(orderId, placer.orderId)
        val left = (uploads.getAll() as Success).data
        assertEquals(listOf(info.storageKey), left.map { it.storageKey })
    }

    @Test
    fun nothingUploadedMeansNoOrderIsSent() = runBlocking(Dispatchers.IO) {
        val failed = photo("failed.jpg", byteArrayOf(9, 9))
        koin.get<CartRepository>().insertItem(item("1", failed, 1))
        koin.get<ImageUploadService>().save(record(failed, "", false))
        val placer = koin.get<OrderPlacing>() as OrderPlacer
        placer.updateOrderId(false)
        assertEquals(1, placer.countFailedUploads())

        val thrown = runCatching { placer.placeOrder(order(placer.orderId), "token") }.exceptionOrNull()
        assertEquals(PrepareOrderException.NoImagesAndNoPdfsHaveBeenUploaded, thrown)
        assertTrue(((koin.get<Api>().fetchAll() as Success).data.orders).none {
            (it as OrderHistoryItemDomainModel).name == placer.orderId
        })
    }
}
