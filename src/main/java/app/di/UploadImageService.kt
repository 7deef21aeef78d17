/*
 * Uploads an order's local images. Each queued item is checked against its stored upload record,
 * decoded, scaled to a target width, turned to match its EXIF orientation and saved as JPEG. It is
 * shrunk again while still too heavy, then sent to a URL obtained from the uploader.
 * enqueueUploads turns UploadItemInfo values into ImageUploadModel values and runs them one after
 * another in a single IO coroutine. relaunchUploads rebuilds that list from cart items, and
 * createUploadModel derives each target width from product dpi and crop. Success and failure both
 * end in a saveUpload record plus an analytics event, and shouldUpload reads those records back on
 * the next attempt.
 */
package app.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.core.model.product.ProductDomainModel
import imageupload.model.ImageUploadModel
import imageupload.model.UploadItemInfo
import app.install.AttributionReporter
import app.upload.ImageRepository
import app.cart.model.PhotoElement
import progress.ErrorFailure
import progress.Success
import app.media2.GalleryRepository
import app.block.CancelRequest
import app.block.ResetState
import jobcontrol.JobExecutionController
import app.product.ProductsHolder
import app.cart.FeatureSource
import app.uploadinfo.ImageUploader
import app.cache.CacheClearable
import app.logger.Logger
import app.image.ImageHelper
import app.bitmap.BitmapSizes
import app.logging.LogUtils
import app.status.UploadErrorLog
import app.format.NumberUtils
import app.pricing.PriceCalculator
import app.crop2.CropInfo
import app.crop.mode.CropMode
import app.source.ImageSourceType
import app.uploaded.UploadRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min

class UploadImageService(
private val context: Context,
private val analytics: AttributionReporter,
private val productsStore: ProductsHolder,
private val photoSource: FeatureSource,
private val uploadApi: ImageRepository,
private val imageUploader: ImageUploader,
private val imageRepository: GalleryRepository,
scope: CoroutineScope,
) : UploadImageContract, CacheClearable {

    /**
     * Only writes the shared cancelled flag in uploadTracker; processUpload itself checks
     * scope.isActive, not this flag.
     */
    override fun setCancelled(bool: Boolean) {
        uploadTracker.cancelled.set(bool)
    }

    private var job: Job? = null

    private val scope = z3_2.k(scope)

    /**
     * Must stay below the scope property, because initializers run in declaration order and
     * this.scope would still be null if this line came first.
     */
    private val uploadTracker = JobExecutionController(z3_2.k(this.scope))

    /**
     * Set true for the length of relaunchUploads and cleared after its catch, so a failed relaunch
     * still resets it.
     */
    private val running = AtomicReference(false)

    /**
     * Appends one CancelRequest per id, all sharing the same flag; duplicate ids are appended
     * again, and an empty vararg adds nothing.
     */
    fun updateIdStates(b: Boolean, vararg ids: String) {
        uploadTracker.cancelRequests.addAll(ids.map { CancelRequest(it, b) })
    }

    /**
     * Ends in one of three ways: an early return with a failure record (cancelled scope or missing
     * image), a silent return when shouldUpload reports the work done, or a throw on uploader
     * failure, which the caller turns into a failure record.
     */
    private suspend fun processUpload(scope: CoroutineScope, item: ImageUploadModel) {
        val uploadApi = this.uploadApi
        val analytics = this.analytics

        if (!scope.isActive) {
            markUploadFailed(item, "canceled")
            return
        }
        Logger.debug("UploadImageService: start: $item")

        // Looks the uri up in the gallery first and falls back to reading it as a file; only when
        // both return null is the item recorded as failed.
        val image = imageRepository.run {
            findImageByUri(item.imageUri) ?: getImageFromFile(item.imageUri)
        } ?: run {
            markUploadFailed(item, "UploadImageService: image doesn't exist: ${item.imageUri}")
            return
        }

        // The item's recommendedWidth is passed into shouldUpload's initialWidth parameter, so the
        // rescale check compares the new target width with the stored one.
        if (!shouldUpload(
                item.imageUri,
                image.size,
                item.recommendedWidth,
                item.selectedProductMinDpi,
                item.selectedProductWidth
            )
        ) {
            analytics.logEvent(
                "app_upload_alreadyDone",
                mapOf(
                    "orderId" to item.orderId,
                    "photoId" to item.imageUri,
                    "storageKey" to ""
                )
            )
            Logger.debug("UploadImageService: already uploaded: ${item.imageUri}")
            return
        }

        // Checked again because shouldUpload suspends, and the scope may have been cancelled
        // meanwhile.
        if (!scope.isActive) {
            markUploadFailed(item, "canceled")
            return
        }

        val orientation = ImageHelper.getOrientation(
            context,
            (item.imageUri)
        )
        val scaledImage: ResizedImage = compressIfNeeded(item, orientation, item.orderId)

        val file = scaledImage.file

        val newWidth = item.initialWidth
        // Asks for upload info, a storage key and a destination URL, for the compressed file,
        // passing its byte length as an Int.
        val res = imageUploader.upload(a4_2.N(file), file.length().toInt(), "image/jpeg")
        // A throw here is caught in enqueueUploads, which marks the item failed, and later items in
        // the same batch are still processed.
        if (res !is Success || res.getOrNull() == null) {
            throw Throwable("UploadImageService: uploadInfo failure: ${(res as? ErrorFailure)?.throwable?.message}")
        }
        val uploadInfo = res.data
        // A missing storage key or URL becomes an empty string instead of failing here.
        val photoId = uploadInfo?.storageKey ?: ""
        analytics.logEvent(
            "app_upload_start",
            mapOf(
                "orderId" to item.orderId,
                "photoId" to item.imageUri,
                "photoUrl" to photoId,
                "sizeInMb" to a4_2.K(scaledImage.file),
                "imageWidth" to scaledImage.width,
                "imageHeight" to scaledImage.height
            )
        )
        val uploadToUrl = uploadInfo?.uploadableUrl ?: ""
        val uploadResult = uploadApi.upload(uploadToUrl, file, "image/jpeg")
        if (uploadResult !is Success) {
            val message = (uploadResult as? ErrorFailure)?.throwable?.message
            throw Throwable("UploadImageService: retry called :" + (message ?: ""))
        }
        // image.size is the original file size, which shouldUpload later compares against to
        // detect a changed image; the saved uri points at the compressed local copy.
        uploadApi.saveUpload(
            UploadRecord(
                scaledImage.width,
                scaledImage.height,
                newWidth,
                orientation,
                item.recommendedWidth,
                image.size,
                item.imageUri,
                Uri.fromFile(scaledImage.file).toString(),
                photoId,
                true
            )
        )
        analytics.logEvent(
            "app_upload_success",
            mapOf(
                "orderId" to item.orderId,
                "photoId" to item.imageUri,
                "sizeInMb" to a4_2.K(scaledImage.file),
                "imageWidth" to scaledImage.width,
                "imageHeight" to scaledImage.height
            )
        )
    }

    /**
     * First pass scales to the recommended width at JPEG quality 80; the heavier loop runs only
     * when a4_2.K reports 9.5 or more for that file.
     */
    private suspend fun compressIfNeeded(
        item: ImageUploadModel,
        orientation: Int,
        orderId: String
    ): ResizedImage {
        val imageUri = item.imageUri
        val scaledImage = scaleDownImage(
            imageUri,
             item.recommendedWidth, 80, orientation
        )

        val resizedImage = if (a4_2.K(scaledImage.file) < 9.5) {
            scaledImage
        } else {
            resizeAndCompressIfHeavy(imageUri, item.recommendedWidth, orientation, scaledImage, orderId)
        }

        return resizedImage
    }

    /**
     * Throws IllegalArgumentException when the product list is not loaded or holds no product with
     * this id.
     */
    fun findProduct(id: String): ProductDomainModel {
        return requireNotNull(productsStore.run { products.value?.products?.find { it.id == id } })
    }

    /**
     * The boolean passed to scaleFor compares crop width times image width with crop height times
     * product width. dpiRatio is maxDpi divided by the truncated finalPrintSize / scale. Example:
     * a quotient of 600 with maxDpi 300 gives a ratio of 0.5, so an initialWidth of 4000 yields w
     * = 2000. A quotient of 200 gives 1.5, and w stays 4000. A quotient that truncates to 0 gives
     * Infinity, which also keeps initialWidth.
     */
    fun createUploadModel(
        product: ProductDomainModel,
        imageUriString: String,
        initialWidth:Int,
        selectedProductWidth: Int,
        origin: String,
        crop: CropInfo?,
        cropMode: CropMode,
        highPriority:Boolean
    ): UploadItemInfo {
        val specs = product.specs
        val cropInfo = crop ?: PriceCalculator.defaultCropInfo(
            product,
            initialWidth,
            selectedProductWidth,
            cropMode
        )

        val finalPrintSize = cropInfo.width * initialWidth

        val scale = PriceCalculator.run { scaleFor(product, finalPrintSize < cropInfo.height * selectedProductWidth) }
        val dpiRatio = specs.dpi.maxDpi.toFloat() / (finalPrintSize / scale).toInt()

        val w = if (dpiRatio > 1f) initialWidth else (initialWidth.toFloat() * dpiRatio).toInt()

        val uploadInfo = UploadItemInfo(
            imageUriString, initialWidth, w, origin, scale, specs.dpi.minDpi, highPriority
        )
        return uploadInfo
    }

    /**
     * Resets the tracker state and clears the upload cache before reading the cart. A failed cart
     * read yields an empty list, so nothing is enqueued.
     */
    suspend fun relaunchUploads(orderId: String) {
        running.set(true)
        try {
            uploadTracker.state.set(ResetState())
            uploadApi.clearCache()
            // Reorders are only relaunched when they hold a local image that has a uri
            val items = photoSource.getCartItems().getOrNull()?.filter {
                it.origin != "reorder" || it.details?.pages.orEmpty()
                    .map { page -> page.elements }
                    .map { elements -> elements.filterIsInstance<PhotoElement>() }
                    .flatten()
                    .any { element ->
                        element.photo.uri != null && element.photo.source == ImageSourceType.LOCAL_IMAGE
                    }
            }.orEmpty()
            // Each photo with a uri in an item's pages becomes one model, with its width and
            // height used as the initial and selected widths. The crop goes from x/y/size to
            // corner form, so x=10 and width=100 become 10..110. A null width or height throws
            // here, and the catch below then drops the whole relaunch.
            val products = items.map {
                it to it.details?.pages?.map { page -> page.elements }?.flatten()
                    ?.filterIsInstance<PhotoElement>()?.map { element -> element.photo }
            }.mapNotNull { (item, cropInfos) ->
                cropInfos?.mapNotNull { cropInfo ->
                    if (cropInfo.uri != null) {
                        createUploadModel(
                            findProduct(item.productId), cropInfo.uri!!, cropInfo.width!!, cropInfo.height!!,
                            item.origin,
                            cropInfo.crop?.let { CropInfo(it.x, it.y, it.x + it.width, it.y + it.height) },
                            item.cropMode, true
                        )
                    } else {
                        null
                    }
                }
            }
            // Items with details but no photo elements contribute nothing.
            val products2 = products.flatten()
            // Items without details are rebuilt from item-level fields instead, with the crop
            // converted by c_2.D.
            val relaunchedPreviouslyFailedUploads = items.filter {
                (it.details == null)
            }.map {
                createUploadModel(
                    findProduct(it.productId), it.imageUri, it.width, it.height, it.origin,
                    com.bumptech.glide.c_2.D(it.crop), it.cropMode, true
                )
            }
            Logger.debug("relaunch: upload: ${(relaunchedPreviouslyFailedUploads + products2).size}")

            // Item-level uploads come first, and all of them go into one call, so a single
            // coroutine uploads them in this order.
            enqueueUploads(orderId,*(relaunchedPreviouslyFailedUploads + products2).toTypedArray() )
        } catch (e: Throwable) {
            // Any throw, including findProduct finding no product, means none of the uploads is
            // enqueued.
            com.garvatro.frames.component.billingaddressfields.a_2.x(true, "safeExecute : ", e)
        }

        running.set(false)
    }

    /**
     * Decodes the whole image from the original uri on every call, so repeated calls never stack
     * quality loss.
     */
    private suspend fun scaleDownImage(
        stringUri: String,
        width2: Int,
        quality: Int,
        orientation: Int,
    ): ResizedImage {

        val uri = Uri.parse(stringUri)
        // The descriptor is closed in finally, even when decoding throws; requireNotNull throws if
        // the resolver returns null.
        val parcelFileDescriptor = requireNotNull(context.contentResolver.openFileDescriptor(uri, "r"))
        val fileDescriptor = parcelFileDescriptor.fileDescriptor

        val image = try {
            BitmapFactory.decodeFileDescriptor(fileDescriptor)
        } finally {
            parcelFileDescriptor.close()
        }

        val (width, height) = BitmapSizes.scaledSize(
            image!!.width,
            image.height,
            width2
        )

        val matrix = Matrix()
        var newBitmap: Bitmap? = Bitmap.createScaledBitmap(
            image, width,
            height, true
        )

        // Apply the EXIF orientation to the scaled bitmap
        when (orientation) {
            // Cases 2 to 8 are the EXIF orientation codes. Where postScale follows a rotation, the
            // mirror is applied after the rotation.
            2 -> {
                matrix.setScale(-1f, 1f)
            }
            3 -> {
                matrix.setRotate(180f)
            }
            4 -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f,1f)
            }
            5 -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f,1f)
            }
            6 -> {
                matrix.setRotate(90f)
            }
            7 -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f,1f)
            }
            8 -> {
                matrix.setRotate(-90f)
            }
            else -> {
            }
        }

        // If rotating runs out of memory, newBitmap is nulled and the block below rebuilds an
        // unrotated scaled bitmap from the decoded image. The upload then continues without the
        // orientation applied.
        if(orientation in 2..8) {
            try {
                val rotated =
                    Bitmap.createBitmap(newBitmap!!, 0, 0, newBitmap.width, newBitmap.height, matrix, true)
                newBitmap.recycle()
                newBitmap = rotated
            } catch (e: OutOfMemoryError) {
                LogUtils.logError("rotateBitmap ", e.message, true)
                newBitmap = null
            }
        }

        if(newBitmap==null) {
            newBitmap = Bitmap.createScaledBitmap(
                image, width,
                height, true
            )

        }

        Logger.debug("scaleDown: ${newBitmap!!.width},${newBitmap.height}")

        val bytes = ByteArrayOutputStream()

        newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)

        // The JPEG bytes are handed to the gallery's file store together with the source uri and
        // final size; the file it returns is what gets uploaded and measured.
        val vFile = imageRepository.fileStore.compressImage(
            "imageCompressor",
            "ImageCompressor",
            bytes,
            stringUri,
            newBitmap.width,
            newBitmap.height
        )

        // originalWidth and originalHeight describe the decoded source, and
        // resizeAndCompressIfHeavy uses them to pick the next width.
        return ResizedImage(
            originalWidth = image.width,
            originalHeight = image.height,
            file = vFile,
            width =  newBitmap.width,
            height =  newBitmap.height,
        )
    }

    private suspend fun resizeAndCompressIfHeavy(
        capturedUri: String,
        recommendedWidth: Int,
        orientation: Int,
        image: ResizedImage,
        orderId: String,

        ): ResizedImage {
        var imageFile = image
        var currentRecommendedWidth = recommendedWidth
        // Starts from the shorter side of the original. Example: a 4000x3000 source gives 3000.
        var currentInitialImageWidth = min(image.originalWidth, image.originalHeight)
        Logger.debug(
            "resizeAndCompressIfHeavy: currentRecommendedWidth: $currentRecommendedWidth," +
                    " currentInitialImageWidth: $currentInitialImageWidth"
        )

        var resizeCount = 0
        // Repeats until a4_2.K falls below 9.5, cutting 10% per pass. Example: a target of 5000 on
        // a 4000-wide original is above the original width, so the short side 3000 becomes 2700
        // and is used as the target. On the next pass 2700 is not above 4000, so the target drops
        // to 2430.
        while (a4_2.K(imageFile.file) >= 9.5) {
            Logger.debug(
                "resizeAndCompressIfHeavy: too heavy: size: ${NumberUtils.format(a4_2.K(imageFile.file))}," +
                        "currentRecommendedWidth ${currentRecommendedWidth}, currentInitialImageWidth: $currentInitialImageWidth" +
                        ",resizingRate: 0.9}"
            )
            currentRecommendedWidth = if (currentRecommendedWidth > imageFile.originalWidth) {
                val resizingRate = 0.9f
                currentInitialImageWidth = (currentInitialImageWidth.toLong() * resizingRate).toInt()
                currentInitialImageWidth
            } else {
                val resizingRate = 0.9f
                (currentRecommendedWidth.toLong() * resizingRate).toInt()
            }
            val tmp =
                scaleDownImage(capturedUri, currentRecommendedWidth, 80, orientation)
            imageFile = tmp
            resizeCount++
        }

        Logger.debug(
            "resizeAndCompressIfHeavy: size ok: " + a4_2.K(imageFile.file) + "," +
                    "width " + currentRecommendedWidth
        )

        // Analytics errors are swallowed here so that the resized image is still returned.
        try {
            analytics.trackHeavyImageResizeDone(
                orderId,
                capturedUri,
                a4_2.K(imageFile.file),
                resizeCount
            )
        } catch (e: Throwable) {
            com.garvatro.frames.component.billingaddressfields.a_2.x(true, "safeExecute : ", e)
        }

        return imageFile
    }

    /**
     * Returns at once. The launched coroutine processes items one at a time and passes its own
     * scope to processUpload, so after cancellation each remaining item is recorded as canceled.
     */
    fun enqueueUploads(
        orderId: String,
        vararg imageUploadModel: UploadItemInfo
    ) {
        val uploadInfo = imageUploadModel.map {
            val uploadModel = ImageUploadModel(
                it.imageUri,
                it.imageWidth,
                it.recommendedWidth,
                orderId,
                it.selectedProductWidth,
                it.selectedProductMinDpi,
                it.highPriority
            )
            uploadModel
        }
        scope.launch(Dispatchers.IO) {
            uploadInfo.forEach {
                try {
                    processUpload(this, it)
                } catch (e: Throwable) {
                    markUploadFailed(it, e.message ?: "UploadImageService: upload failed")
                }
            }
        }
    }

    private suspend fun markUploadFailed(
        item: ImageUploadModel,
        errorMessage: String
    ) {
        // Record the image as not uploaded
        uploadApi.saveUpload(UploadRecord(0, 0, 0, 0, 0, 0L, item.imageUri, "", "", false))
        UploadErrorLog.log(
            errorMessage,
            true
        )

        analytics.logEvent(
            "app_upload_failed",
            mapOf(
                "orderId" to item.orderId,
                "photoId" to item.imageUri,
                "reason" to errorMessage
            )
        )
    }

    // An image is uploaded again unless a finished upload exists with the same size and no rescale is needed
    private suspend fun  shouldUpload(
        uri:String,
        size:Long,
        initialWidth:Int,
        pMinDpi:Float,
        pWidth: Int,
    ): Boolean {
        // A failed lookup is treated like a missing record, which means the image is uploaded.
        val it = uploadApi.findByUri(uri).getOrNull()
        Logger.debug("uploadImage: $size, $initialWidth, $pMinDpi, $pWidth")
        val needToUpload = when {
            (it==null || !it.isUploaded)-> {
                true
            }
            else -> {
                // Example: a stored recommendedWidth of 3000 with pMinDpi 150 gives 20. With
                // pWidth 25 and a new target of 4000 the image is rescaled and uploaded again.
                // With pWidth 18 only a change in file size triggers a new upload.
                val needToRescale = (it.recommendedWidth.toFloat() / pMinDpi) < pWidth && initialWidth > it.recommendedWidth
                Logger.debug("needToRescale: $needToRescale, lastModifiedDate")
                needToRescale || size != it.fileSize
            }
        }
        return needToUpload
    }

}
