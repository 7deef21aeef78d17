package app.upload.state

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart4.CartRepository
import app.order.OrderPlacing
import app.order.OrderRequestError
import app.order.OrderPlaced
import app.order.ProgressUpload
import app.retry.UploadUrlRepository
import app.upload.ImageUploadService
import app.upload.domain.UploadImageDomainModel
import cart.CartItemDomainModel
import com.google.common.hash.Hashing
import com.google.common.io.Files
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import com.quarera.services.order.OrderModel
import com.quarera.services.order.OrderPlacer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import network.toResource
import progress.Success

/**
 * The checkout's UploadAndOrder step (app.checkout5.UploadAndOrder): uploads the cart's local
 * photos not uploaded yet (an upload URL for the file's md5, the file put there, the record saved
 * with its storage key, as UploadImageService.processUpload and PdfUploadRepository do), then
 * places the order through OrderPlacer.placeOrder. uiState follows CheckoutViewModel's: the upload
 * progress, then the placer's outcome.
 */
class UploadAndOrderViewModel(
    private val context: Context,
    private val cartRepository: CartRepository,
    private val imageUploadService: ImageUploadService,
    private val uploadUrls: UploadUrlRepository,
    private val orderService: OrderPlacing,
) : ViewModel() {

    val uiState = MutableStateFlow<ConfigState>(Idle)
    val uiStateFlow: StateFlow<ConfigState> = uiState.asStateFlow()

    /** True once the server took the order (the placer's OrderPlaced, sent before clean-up). */
    val orderPlaced = MutableStateFlow(false)

    /** Set once the screen started the step, so a recreated screen does not place the order again. */
    var started = false

    fun uploadAndOrder(customer: CheckoutCustomerInfoDomainModel, storeId: String?, coupon: String?) {
        viewModelScope.launch {
            try {
                val placer = orderService as OrderPlacer
                placer.updateOrderId(false)
                val orderId = placer.orderId
                val items = cartRepository.getAllItems().unwrap() as List<CartItemDomainModel>? ?: emptyList()
                val uris = items.map { it.getImageUris(true) }.flatten().distinct()
                withContext(Dispatchers.IO) {
                    uris.forEachIndexed { index, uri ->
                        uiState.value = UploadProgress(ProgressUpload(uris.size, index, index * 100 / uris.size))
                        upload(uri)
                    }
                }
                uiState.value = UploadProgress(ProgressUpload(uris.size, uris.size, 100))
                val order = OrderModel(
                    orderId = orderId,
                    storeId = requireNotNull(storeId) { "no store chosen" },
                    firstName = customer.firstName,
                    lastName = customer.lastName,
                    phoneNumber = customer.phoneNumber,
                    email = customer.email,
                    coupon = coupon,
                    // Payment is not rebuilt here: the order goes without a payment token (unpaid)
                    paymentToken = null,
                )
                withContext(Dispatchers.IO) { placer.placeOrder(order, customer.email) }
                when (val state = placer.orderState.value) {
                    OrderPlaced -> orderPlaced.value = true
                    is OrderRequestError -> uiState.value = OrderError(state.message)
                    else -> uiState.value = OrderError(null)
                }
            } catch (e: Throwable) {
                Logger.log("uploadAndOrder: ${e.message}", true)
                uiState.value = OrderError(e.message)
            }
        }
    }

    /** Uploads one local photo unless its record says it is uploaded already. */
    private suspend fun upload(imageUri: String) {
        val record = imageUploadService.findByUri(imageUri).unwrap() as UploadImageDomainModel?
        if (record?.isUploaded == true) return
        val file = localFile(imageUri)
        val uploadInfo = uploadUrls.fetchUploadUrls(
            Files.asByteSource(file).hash(Hashing.md5()).toString(),
            file.length().toInt(),
            "image/jpeg",
        ).toResource()
        if (uploadInfo !is Success || uploadInfo.unwrap() == null) {
            throw IllegalStateException("uploadInfo failure: $imageUri")
        }
        val uploadResult = imageUploadService.uploadFile(uploadInfo.data?.uploadableUrl ?: "", file, "image/jpeg")
        if (uploadResult !is Success) throw IllegalStateException("upload failure: $imageUri")
        imageUploadService.save(
            UploadImageDomainModel(
                width = record?.width ?: 0,
                height = record?.height ?: 0,
                initialWidth = record?.initialWidth ?: 0,
                orientation = record?.orientation ?: 0,
                recommendedWidth = record?.recommendedWidth ?: 0,
                lastModifiedDate = System.currentTimeMillis(),
                imageUriString = imageUri,
                compressedImageUriString = Uri.fromFile(file).toString(),
                storageKey = uploadInfo.data?.storageKey ?: "",
                isUploaded = true,
            )
        )
    }

    /** The photo as a file: a file uri's path, or a content uri copied to the cache. */
    private fun localFile(imageUri: String): File {
        val uri = Uri.parse(imageUri)
        if (uri.scheme == null || uri.scheme == "file") return File(requireNotNull(uri.path))
        val file = File(context.cacheDir, "upload_" + imageUri.hashCode() + ".jpg")
        requireNotNull(context.contentResolver.openInputStream(uri)).use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }
}
