/*
 * Turns the cart into an order request, sends it to the server and, on success, resets the order
 * id and clears cart and upload caches. updateOrderId must set the shared orderId field before
 * placeOrder runs, because submitOrder is handed that field. placeOrder reads the cart, and
 * buildOrderDomainModel keeps only items whose images and PDF text layers are uploaded and maps
 * their pages and layers to order items. After the request, placeOrder either saves the returned
 * order info and runs submitOrder's cleanup and reporting steps, or logs the failure. Outcomes
 * reach observers through orderState, which changes only via sendEvent.
 */
package com.quarera.services.order

import android.os.Bundle
import app.cart.CartViewModel
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.ImageLayerDomainModelWithPositionDomainModel
import app.cart.model.TextLayerDomainModelWithPositionDomainModel
import app.data.repository.Api
import app.deviceid.DeviceIdProvider
import app.di.CartItemMapper
import app.domain.FilterId
import app.domain.OrderDomainModel
import app.domain.OrderItemColorsDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesCropDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesFontColorDomainModel
import app.domain.OrderItemPagesFontDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderItemPagesStyleDomainModel
import app.domain.OrderLatestDomainModel
import app.domain.OrderUserDomainModel
import app.install.AnalyticsTracker
import app.media2.GalleryRepository
import app.order.OrderPlacing
import app.order.OrderRequestError
import app.order.OrderPlaced
import app.order.OrderStateDefaults
import app.order.ProgressUpload
import app.order.OrderPlacingState
import app.pdfupload2.PdfCacheCleaner
import app.upload.ImageUploadService
import attribution.AdjustTracker
import cache.CacheDataSource
import app.cart4.CartRepository
import cart.CartItemDomainModel
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.quarera.core.model.order.OrderInfoDomainModel
import com.quarera.services.analytics.tracker.CartItem
import com.quarera.services.analytics.tracker.CartItemContent
import com.quarera.services.analytics.tracker.CartItemOriginValue
import com.quarera.services.analytics.tracker.Crop
import com.quarera.services.analytics.tracker.PhotoSize
import com.squareup.moshi.Moshi
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import keyvaluestorage.KeyValueStorage as Storage
import logging.Logger
import ordercontent.toOrderContentItem
import progress.ErrorFailure
import progress.Success
import uploadtasks.UploadTasks

/**
 * Service responsible for placing orders, which includes checking which images and pdf files
 * have been uploaded, posting the finalized order to the server and cleaning up afterwards.
 */
class OrderPlacer(
    val preferences: KeyValueStorage,
    private val deviceIdProvider: DeviceIdProvider,
    private val orderRepository: Api,
    private val applicationScope: CoroutineScope,
    private val pdfCacheCleaner: PdfCacheCleaner,
    private val cartItemMapper: CartItemMapper,
    private val imageUploadService: ImageUploadService,
    private val cartItemsSource: CartRepository,
    private val analytics: AnalyticsTracker,
    private val uploadTasks: UploadTasks,
    private val galleryRepository: GalleryRepository,
    private val cartViewModel: CartViewModel,
    private val adjustTracker: AdjustTracker,
    private val cacheDataSource: CacheDataSource
) : OrderPlacing {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

    /**
     * Set only by updateOrderId and read when placeOrder hands it to submitOrder. Reading it
     * before updateOrderId has run throws UninitializedPropertyAccessException, since it is
     * lateinit.
     */
    override lateinit var orderId: String

    private var currentJob: Job? = null

    // Observable order state.
    private val _orderState = MutableStateFlow<OrderPlacingState>(OrderStateDefaults)
    /**
     * Read-only view for observers. It starts at OrderStateDefaults and changes only when
     * sendEvent writes to the backing flow.
     */
    val orderState: StateFlow<OrderPlacingState> = _orderState.asStateFlow()

    // Compares the uploaded ids with the required ones and reports the upload progress in percent.
    private fun uploadProgress(
        uploadedIds: List<String>,
        ids: List<String>
    ): ProgressUpload {
        // An id counts as uploaded only if it appears in uploadedIds. Example: ids = [a, b, c, d] and
        // uploadedIds = [a, b] give missingCount 2 and progress (4 - 2) * 100 / 4 = 50.
        val alreadyUploaded = ids.filter { uploadedIds.contains(it) }
        val missingCount = ids.count { !uploadedIds.contains(it) }
        // intersect returns a set, so an id repeated in ids counts once here but once per repeat
        // in missingCount. Example: ids = [a, a, b] and uploadedIds = [a] give uploadedCount 1,
        // missingCount 1 and percent 66.
        val uploadedCount = uploadedIds.intersect(alreadyUploaded).count { ids.contains(it) }
        val size = ids.size
        // With an empty ids list there is nothing to divide by, so progress is 0.0, which becomes
        // 1 percent below.
        val progress = if (size != 0) {
            (size.toDouble() - missingCount) * 100 / size.toDouble()
        } else {
            0.0
        }
        // toInt truncates toward zero, so 66.67 becomes 66.
        val percent = progress.toInt()
        // A computed 0 is reported as 1. Because of truncation, 0 only happens when ids is empty
        // or none of them is uploaded, so callers never see 0 percent.
        return ProgressUpload(ids.size, uploadedCount, if (percent == 0) 1 else percent)
    }

    /**
     * Cart items are required: a failed read makes requireNotNull throw IllegalArgumentException
     * with the message below. buildOrderDomainModel can also throw, for example when nothing is
     * uploaded, and that exception leaves this method before anything is sent. The token argument
     * reaches submitOrder as its email parameter.
     */
    suspend fun placeOrder(order: OrderModel, token: String) {
        val cartItems = requireNotNull(cartItemsSource.getAllItems().unwrap()) {
            "retrieving cart items failed"
        }

        val orderDomain = buildOrderDomainModel(order, cartItems)
        // Each cart item becomes an analytics CartItem carrying origin, product id, quantity,
        // image size and relative crop. The list goes into the app_order_submitted event together
        // with the order model's id.
        val analyticsCartItems = cartItems.map { cartItem ->
            CartItem(
                content = CartItemContent(
                    origin = CartItemOriginValue(
                        value = cartItem.origin
                    ),
                    productId = cartItem.productId
                ),
                quantity = cartItem.quantity,
                photoSize = PhotoSize(
                    width = cartItem.imageWidth,
                    height = cartItem.imageHeight
                ),
                relativeCrop = Crop(
                    x = cartItem.cropInfo.x,
                    y = cartItem.cropInfo.y,
                    width = cartItem.cropInfo.w,
                    height = cartItem.cropInfo.h
                )
            )
        }
        analytics.logEvent(
            eventId = "app_order_submitted",
            value = mapOf(
                "orderId" to order.orderId,
                "items" to analyticsCartItems.toList()
            )
        )
        // The request is keyed by the domain model's id, which is order.orderId, not the orderId
        // field. The when below handles Success and ErrorFailure, and treats any other result as
        // neither.
        val result = orderRepository.fetchWithParams(orderDomain.id, orderDomain)

        when (result) {
            is Success -> {
                val orderInfo = result.data
                // A Moshi adapter is built on each successful placement, only to serialize the
                // returned OrderInfoDomainModel.
                val adapter = Moshi.Builder()
                    .build().adapter<OrderInfoDomainModel>(OrderInfoDomainModel::class.java)

                // The info is saved as a JSON string under post_checkout_order_info_key. When the
                // result carries no data, or serialization throws, an empty string is stored
                // instead, so the key is always written on success.
                preferences.put(
                    key = "post_checkout_order_info_key",
                    value = orderInfo?.let { t ->
                        try {
                            // Any Throwable from toJson is caught and mapped to null, which the
                            // elvis below turns into the empty string.
                            adapter.toJson(t)
                        } catch (pe: Throwable) {
                            null
                        }
                    } ?: "",
                    clazz = String::class
                )

                // The orderId field is passed, not order.orderId. A missing coupon is sent on as
                // an empty string.
                submitOrder(
                    orderId = orderId,
                    coupon = order.coupon ?: "",
                    cartItems = cartItems,
                    email = token
                )
            }

            is ErrorFailure -> {
                // The throwable's string form goes into the log, the ui_checkout_placeOrderError
                // event and the OrderRequestError state, so observers of orderState see the same
                // text.
                val message = "placing order failed: ${result.throwable}"
                Logger.log(message, true)
                analytics.logEvent(
                    eventId = "ui_checkout_placeOrderError",
                    value = mapOf(
                        "orderId" to order.orderId,
                        "message" to message
                    )
                )
                sendEvent(OrderRequestError(message))
            }

            else -> {
                // For results that are neither Success nor ErrorFailure, only analytics collection
                // is turned on and a line is logged. orderState is not changed on this path.
                safeExecute {
                    analytics.enableCollection()
                }
                Logger.log("placing order worker failed: resource: resource idle or progress", true)
            }
        }
    }

    /**
     * Only items with a designInfo whose previewUri is non-null are touched; the rest are skipped
     * by mapNotNull. Each preview file is deleted through the gallery downloader, one call per uri
     * in list order.
     */
    suspend fun clearImageUriCaches(cartItems: List<CartItemDomainModel>) {
        cartItems
            .mapNotNull {
                it.designInfo?.previewUri
            }.also { list ->
                list.forEach { it ->
                    galleryRepository.downloader.deleteCacheFile((it))
                }
            }
    }

    /**
     * Joins the device id and the current epoch milliseconds with "::". Device id dev1 at
     * millisecond 1000 gives "dev1::1000", so two calls in the same millisecond on one device give
     * the same id.
     */
    fun generateOrderId(): String {
        return "${deviceIdProvider.getDeviceId()}::${System.currentTimeMillis()}"
    }

    /**
     * A failed cart read or a failed image lookup is treated as an empty list, so the count is
     * then 0 rather than an error.
     */
    suspend fun countFailedUploads(): Int {
        val cartItems = cartItemsSource.getAllItems().unwrap() ?: emptyList()

        // Only local images are looked up here, unlike the lookup in buildOrderDomainModel.
        val storageKeys = cartItems.map { it.getImageUris(localImagesOnly = true) }.flatten()
        val images = imageUploadService.findByIds(storageKeys).unwrap() ?: emptyList()

        return images.count { !it.isUploaded }
    }

    suspend fun buildOrderDomainModel(
        order: OrderModel,
        cartItems: List<CartItemDomainModel>
    ): OrderDomainModel {
        // Upload records are looked up for all image uris of every cart item. A failed lookup
        // gives an empty list, so no item with local images can pass the filter below.
        val cartItemImages = imageUploadService.findByIds(
            cartItems.map { it.getImageUris(localImagesOnly = false) }.flatten())
            .unwrap() ?: emptyList()

        val uploadedCartItemImages = cartItemImages.filter { it.isUploaded }
        val uploadedCartItemImageIds = uploadedCartItemImages.map { it.imageUriString }
        val uploadedCartItems = cartItems
            .filter { uploadedCartItemImageIds.containsAll(it.getImageUris(true)) }

        // Picks the uploaded items that have at least one text layer with a non-empty pdfUri on
        // any page. Items without designInfo are left out through orEmpty.
        val itemsWithPdfLayers = uploadedCartItems.filter { item ->
            item.designInfo?.pages.orEmpty().any { page ->
                page.layers
                    .filterIsInstance<TextLayerDomainModelWithPositionDomainModel>()
                    .any { !it.layer.pdfUri.isNullOrEmpty() }
            }
        }
        // A failed PDF fetch counts as no PDFs, so every textAsset item in the partition below is
        // then rejected.
        val allPdfs = uploadTasks.fetchPdfs().unwrap() ?: emptyList()
        val uploadedPdfs = allPdfs.filter { it.uploaded }

        // Items with a layer named "text" are always allowed. Items with "textAsset" are allowed
        // only if every layer ref matches an uploaded PDF on uri, designInfoId and layerId. Items
        // with neither are rejected.
        val (allowedPdfItems, rejectedPdfItems) = itemsWithPdfLayers
            .partition { cartItem ->
                if (cartItem.hasLayerNamed("text")) {
                    true
                } else if (cartItem.hasLayerNamed("textAsset")) {
                    cartItem
                        .getLayerRefs()
                        .all { pdf ->
                            uploadedPdfs.any { uploaded ->
                                (uploaded.uri == pdf.uri)
                                    .and(uploaded.designInfoId == pdf.designInfoId)
                                    .and(uploaded.layerId == pdf.layerId)
                            }
                        }
                } else {
                    false
                }
            }
        // allowedPdfItems is a subset of uploadedCartItems, so adding it adds nothing new, and
        // toSet removes the duplicates. Example: uploaded A, B, C, where B and C have PDF layers,
        // B has a "text" layer and C has neither; C is rejected and the final set is A and B.
        val finalList = ((uploadedCartItems + allowedPdfItems) - rejectedPdfItems.toSet()).toSet()

        // When nothing survives the filtering, the order is not built. The exception propagates to
        // placeOrder's caller before any request is made.
        if (finalList.isEmpty()) {
            Logger.log(
                "prepare order use case: NoImagesAndNoPdfsHaveBeenUploaded: ${order.orderId}",
                false
            )
            throw PrepareOrderException.NoImagesAndNoPdfsHaveBeenUploaded
        }

        val orderItems = finalList.map { cartItem ->
            OrderItemDomainModel(
                productId = cartItem.productId,
                designId = cartItem.designInfo?.designId,
                productPageId = cartItem.designInfo?.productPageId,
                quantity = cartItem.quantity.toString(),
                pages = if (cartItem.designInfo == null) {
                    // An item without designInfo becomes one page named Front with a single asset
                    // layer over the full area (0, 0, 1, 1). It uses the item's own crop and crop
                    // mode and neutral colors: brightness 0, contrast 1, saturation 1, no filter.
                    // Its storageKey must match the item's imageUriString among uploaded images,
                    // otherwise IllegalArgumentException escapes buildOrderDomainModel.
                    listOf(
                        OrderItemPagesDomainModel(
                            name = "Front",
                            layers = listOf(
                                OrderItemLayersDomainModel(
                                    type = "asset",
                                    position = OrderItemPagesPositionDomainModel(
                                        0f,
                                        0f, 1f, 1f
                                    ),
                                    label = null,
                                    text = null,
                                    url = null,
                                    storageKey = uploadedCartItemImages
                                        .find { image ->
                                            image.imageUriString == cartItem.imageUriString
                                        }?.storageKey ?: throw IllegalArgumentException(
                                        "storageKey not found"
                                    ),
                                    crop = OrderItemPagesCropDomainModel(
                                        x = cartItem.cropInfo.x,
                                        y = cartItem.cropInfo.y,
                                        width = cartItem.cropInfo.w,
                                        height = cartItem.cropInfo.h,
                                        mode = cartItem.cropMode.name
                                    ),
                                    font = null,
                                    lineHeight = null,
                                    style = null,
                                    colors = OrderItemColorsDomainModel(
                                        brightness = 0f,
                                        contrast = 1f,
                                        saturation = 1f,
                                        filter = null
                                    ),
                                    imagePosition = null
                                )
                            )
                        )
                    )
                } else {
                    // Each design page keeps its id as the page name. Its layers are reordered so
                    // that asset layers come first, then image layers, then text layers.
                    // sortedWith is stable, so layers of the same kind keep their relative order.
                    // The when has no else branch, so these three types cover every layer case.
                    cartItem
                        .designInfo
                        .pages
                        .map { page ->
                            OrderItemPagesDomainModel(
                                name = page.id,
                                layers = page
                                    .layers
                                    .sortedWith(
                                        compareBy { layer ->
                                            when (layer) {
                                                is AssetLayerDomainModelWithPositionDomainModel -> 0
                                                is ImageLayerDomainModelWithPositionDomainModel -> 1
                                                is TextLayerDomainModelWithPositionDomainModel -> 2
                                            }
                                        }
                                    )
                                    .map { layer ->
                                        when (layer) {
                                            is ImageLayerDomainModelWithPositionDomainModel -> OrderItemLayersDomainModel(
                                                type = "image",
                                                position = OrderItemPagesPositionDomainModel(
                                                    layer.position.x,
                                                    layer.position.y,
                                                    layer.position.w,
                                                    layer.position.h
                                                ),
                                                label = null,
                                                text = null,
                                                url = layer.layer.imageUrl,
                                                storageKey = null,
                                                crop = null,
                                                font = null,
                                                lineHeight = null,
                                                style = null,
                                                colors = null,
                                                imagePosition = null
                                            )

                                            is AssetLayerDomainModelWithPositionDomainModel -> {
                                                // The layer's relative position is copied unchanged
                                                // into the order model.
                                                val position = OrderItemPagesPositionDomainModel(
                                                    layer.position.x,
                                                    layer.position.y,
                                                    layer.position.w,
                                                    layer.position.h
                                                )
                                                // The asset's storage key is found by matching this
                                                // uri against the uploaded images. When no image
                                                // matches, the layer is sent with an empty
                                                // storageKey rather than failing.
                                                val uploadedAssetId = layer.layer.imageUri
                                                val storageKey =
                                                    uploadedCartItemImages.find {
                                                        it.imageUriString == uploadedAssetId
                                                    }?.storageKey

                                                // Missing crop info becomes an all-zero crop, and
                                                // the mode is always FILL. A filter is attached only
                                                // when filterId is non-empty, so an empty id is sent
                                                // as null.
                                                OrderItemLayersDomainModel(
                                                    type = "asset",
                                                    position = position,
                                                    label = null,
                                                    text = null,
                                                    url = null,
                                                    storageKey = storageKey
                                                        ?: "",
                                                    crop = OrderItemPagesCropDomainModel(
                                                        x = layer.layer.cropInfo?.x ?: 0f,
                                                        y = layer.layer.cropInfo?.y ?: 0f,
                                                        width = layer.layer.cropInfo?.w ?: 0f,
                                                        height = layer.layer.cropInfo?.h ?: 0f,
                                                        mode = "FILL"
                                                    ),
                                                    font = null,
                                                    lineHeight = null,
                                                    style = null,
                                                    colors = OrderItemColorsDomainModel(
                                                        brightness = layer.layer.brightness,
                                                        contrast = layer.layer.contrast,
                                                        saturation = layer.layer.saturation,
                                                        filter = layer.layer.filterId.takeIf { f ->
                                                            f.isNotEmpty()
                                                        }?.let { FilterId(it) }
                                                    ),
                                                    imagePosition = null
                                                )
                                            }

                                            is TextLayerDomainModelWithPositionDomainModel -> OrderItemLayersDomainModel(
                                                type = layer.layer.type,
                                                position = OrderItemPagesPositionDomainModel(
                                                    layer.position.x,
                                                    layer.position.y,
                                                    layer.position.w,
                                                    layer.position.h
                                                ),
                                                label = layer.layer.hint,
                                                text = layer.layer.text,
                                                url = null,
                                                storageKey = uploadedPdfs
                                                    .find { e ->
                                                        (e.uri == layer.layer.pdfUri)
                                                            .and(e.designInfoId == layer.layer.designInfoId)
                                                            .and(e.layerId == layer.layer.id)
                                                    }?.storageKey,
                                                crop = null,
                                                font = OrderItemPagesFontDomainModel(
                                                    name = layer.layer.family,
                                                    url = layer.layer.fontUrl,
                                                    size = layer.layer.size,
                                                    color = layer.layer.color
                                                        .let {
                                                            // Each color channel is passed on as a Float in r,
                                                            // g, b, a order. Further down, the text layer's
                                                            // storageKey is the uploaded PDF matching uri,
                                                            // designInfoId and layer id, or null when none
                                                            // matches. Its imagePosition grows the box by
                                                            // additionalHeight while keeping its vertical
                                                            // center: y 0.4, h 0.1 and additionalHeight 0.2 give
                                                            // y 0.3 and h 0.3, with the center at 0.45 in both.
                                                            OrderItemPagesFontColorDomainModel(
                                                                it.r.toFloat(),
                                                                it.g.toFloat(),
                                                                it.b.toFloat(),
                                                                it.a.toFloat()
                                                            )
                                                        }
                                                ),
                                                lineHeight = layer.layer.lineHeight.toDouble(),
                                                style = OrderItemPagesStyleDomainModel(
                                                    layer.layer.alignment.name
                                                ),
                                                colors = null,
                                                imagePosition = OrderItemPagesPositionDomainModel(
                                                    layer.position.x,
                                                    layer.position.y - layer.position.additionalHeight / 2,
                                                    layer.position.w,
                                                    layer.position.h + layer.position.additionalHeight
                                                )
                                            )
                                        }
                                    }
                            )
                        }
                }
            )
        }

        // The coupon is trimmed here, and a null coupon stays null. The user block copies the
        // contact fields straight from the order model.
        return OrderDomainModel(
            id = order.orderId,
            storeId = order.storeId,
            user = order.run {
                OrderUserDomainModel(
                    email = email,
                    firstName = firstName,
                    lastName = lastName,
                    phoneNumber = phoneNumber
                )
            },
            coupon = order.coupon?.trim(),
            paymentToken = order.paymentToken,
            items = orderItems
        )
    }

    /**
     * OrderPlaced is published before any cleanup, so observers see success even if later steps
     * fail. Each step below runs in its own safeExecute: a failure in one is logged and the next
     * still runs, while cancellation stops the rest. The orderId parameter keeps the placed id
     * even after the field is regenerated in the first step.
     */
    suspend fun submitOrder(
        orderId: String,
        coupon: String,
        cartItems: List<CartItemDomainModel>,
        email: String,
    ) {
        sendEvent(OrderPlaced)

        // The stored id is removed and a fresh one is generated and stored at once. This gives the
        // next order a new id, while this call keeps using the old one through its parameter.
        safeExecute {
            preferences.remove("orderId", String::class)
            updateOrderId(refresh = true)
        }
        safeExecute {
            cartViewModel.clearCart()
        }
        // The placed id is saved both through the repository and under latest_order_id_key in
        // preferences. Each save has its own safeExecute, so one can succeed when the other fails.
        safeExecute {
            orderRepository.saveDomain(
                OrderLatestDomainModel(
                    orderId = orderId
                )
            )
        }
        safeExecute {
            preferences.put(
                key = "latest_order_id_key",
                value = orderId,
                clazz = String::class
            )
        }
        // Reporting gets the cart list captured by placeOrder, so it does not depend on the cart
        // clearing above.
        safeExecute {
            orderReported(orderId, coupon, cartItems, email)
        }
        // The remaining steps clear the preview files, the cache data source, the upload records,
        // the ImageCompressor cached image, the Reorder file entry and the PDF cache, in that
        // order.
        safeExecute {
            clearImageUriCaches(cartItems)
        }
        safeExecute {
            cacheDataSource.clearCache()
        }
        safeExecute {
            imageUploadService.clearAll()
        }
        safeExecute {
            galleryRepository.downloader.removeCachedImage("ImageCompressor")
        }
        safeExecute {
            galleryRepository.downloader.fileStorage.deleteNamedEntry("Reorder")
        }
        safeExecute {
            pdfCacheCleaner.clearPdfCache()
        }
    }

    /**
     * Four cases are checked in order. refresh always makes a new id and stores it. With no id in
     * memory and none stored, one is generated and stored. With no id in memory but one stored,
     * the stored one is loaded. Otherwise the id in memory is kept and only logged.
     */
    override fun updateOrderId(refresh: Boolean) {
        when {
            refresh -> {
                orderId = generateOrderId()

                preferences.put("orderId", orderId, String::class)

                Logger.log(
                    "updateOrderId: order reset: $orderId"
                )
            }

            !this::orderId.isInitialized && !preferences.contains("orderId") -> {
                orderId = generateOrderId()

                preferences.put("orderId", orderId, String::class)

                Logger.log(
                    "updateOrderId : orderId generated: $orderId"
                )
            }

            !this::orderId.isInitialized -> {
                // contains returned true in the case before, but a stored null value still makes
                // requireNotNull throw IllegalArgumentException here.
                orderId = requireNotNull(
                    preferences.get("orderId", null, String::class)
                )
                Logger.log(
                    "updateOrderId : orderId retrieved : $orderId"
                )
            }

            else -> {
                Logger.log(
                    "updateOrderId : orderId already initialized : $orderId"
                )
            }
        }
    }

    suspend fun orderReported(
        orderId: String,
        coupon: String,
        cartItems: List<CartItemDomainModel>,
        email: String
    ) {
        // Failed uploads are counted first so the number can go into the app_order_uploads event
        // below.
        val failedUploads = countFailedUploads()
        analytics.logEvent(
            eventId = "ui_checkout_placeOrderSuccess",
            value = mapOf(
                "orderId" to orderId,
                "coupon" to coupon
            )
        )
        // Each cart item is converted with toOrderContentItem for the app_order_content event.
        analytics.logEvent(
            eventId = "app_order_content",
            value = mapOf(
                "orderId" to orderId,
                "items" to cartItems.map { cartItem ->
                    cartItem.toOrderContentItem()
                }
            )
        )

        // Images shared between cart items are counted once, and only local images count.
        val distinctImageSourceCount = cartItems
            .map { cartItem -> cartItem.getImageUris(true) }
            .flatten()
            .distinct()
            .size
        analytics.logEvent(
            eventId = "app_order_uploads",
            value = mapOf(
                "orderId" to orderId,
                "distinctImageSourceCount" to distinctImageSourceCount,
                "failedTasksCount" to failedUploads
            )
        )

        (cartViewModel.cartSummary.value)
            ?.run {
                // When cartSummary is null, neither the purchase event nor the Adjust event is
                // sent. first is read as the revenue and second supplies the currency acronym.
                val revenue = first.toDouble()
                val currency = second.acronym
                // The purchase event is logged on the analytics object reached through
                // firebaseWrapper, with a bundle holding the currency and value keys.
                analytics.firebaseWrapper.analytics.logEvent(
                    "purchase",
                    Bundle().apply {
                        putString("currency", currency)
                        putDouble("value", revenue)
                    }
                )

                // The flag defaults to false when absent. Only a stored true sends revenue to
                // Adjust. The email parameter becomes the AdjustEvent's event token; placeOrder
                // passes its token argument into it.
                val attributedViaAdjust = adjustTracker.settings
                    .get("attributedViaAdjust", false, Boolean::class)
                if (attributedViaAdjust == true) {
                    Adjust.getDefaultInstance().trackEvent(
                        AdjustEvent(email).apply {
                            setRevenue(
                                revenue,
                                second.acronym
                            )
                        }
                    )
                }
            }
    }

    /**
     * Assigning to a MutableStateFlow drops values equal to the current one. Sending an event
     * equal to the current state does not notify collectors again.
     */
    fun sendEvent(event: OrderPlacingState) {
        _orderState.value = event
    }

    // Runs the block and logs any failure instead of propagating it, except cancellation.
    private inline fun safeExecute(block: () -> Unit) {
        // Because the function is inline, the block may call suspend functions. CancellationException
        // is rethrown so cancellation stops the remaining steps; any other Throwable is caught.
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Only the exception's message is logged, and it may be null. Control then returns
            // normally to the caller.
            Logger.log("safeExecute : ", e.message, true)
        }
    }
}
