package app.cart

import accounts.AccountRepository
import app.install.AnalyticsTracker
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import assetdata.TextAsset
import assetdata.TextElement
import cartmodel.AssetCrop
import cartmodel.AssetLayer
import cartmodel.AssetLayerInfo
import cartmodel.CartItem
import cartmodel.CartLayer
import cartmodel.CartPage
import cartmodel.EditorConfig
import cartmodel.ImageLayer
import cartmodel.ImageLayerInfo
import cartmodel.LayerFrame
import cartmodel.PhotoEdit
import cartmodel.TextLayer
import cartmodel.TextLayerInfo
import cartmodel.TextPadding
import cartrepo.CartRepository
import cartutils.isAddOn
import cartutils.toCartCropInfo
import cartutils.toCropInfo
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import app.crop2.CropInfo
import cropmode.CropMode
import customdesigns.DesignRepository
import debug.DebugLogger
import designdto.PageDto
import designs.DesignImageManager
import events.AnalyticsEvent
import home.HomeState
import ids.IdGenerator
import imagedata.ImageEntity
import app.upload.ImageRepository
import imageutils.ImageSize
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import layers.AssetSource
import layers.Font
import logging.RemoteLogger
import orders.OrderRepository
import outcomes.OutcomeFactory
import photos.PhotoService
import productutils.defaultCropInfo
import productutils.priceFor
import productutils.printWidthInches
import progress.Outcome
import selecteditems.SelectedItem
import selection.SelectedItemRepository
import storage.KeyValueStore
import textassets.TextAssetRepository
import textassets.TextAssetRepositoryImpl

class CartViewModel(
    val context: Context,
    val keyValueStore: KeyValueStore,
    homeState: HomeState,
    val productsRepository: ProductsRepository,
    val designImageManager: DesignImageManager,
    val photoService: PhotoService,
    val textAssetRepository: TextAssetRepository,
    val analyticsTracker: AnalyticsTracker,
    val cartRepository: CartRepository,
    val orderRepository: OrderRepository,
    val designRepository: DesignRepository,
    val accountRepository: AccountRepository,
    val imageRepository: ImageRepository,
    val selectedItemRepository: SelectedItemRepository,
    val scope: CoroutineScope
) : CartActions {

    var pendingJob: Job? = null
    var editorConfig: EditorConfig? = null
    val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    var entryPoint: String = ""
    var sessionId: String = ""

    // Default print resolution per product id
    val dpiByProduct = LinkedHashMap<String, Int>()
    val cartItems = ArrayList<CartItem>()
    val cartResult: MutableLiveData<Outcome<List<CartItem>>> = MutableLiveData<Outcome<List<CartItem>>>()
    /**
     * Shows 0 while the cart is unloaded or after a failed load.
     */
    val cartSize: LiveData<Int> = cartResult.map {
        it.getOrNull()?.size ?: 0
    }
    val selectedItems: MutableLiveData<Outcome<List<SelectedItem>>> = MutableLiveData<Outcome<List<SelectedItem>>>()
    val productItems: MutableLiveData<Outcome<List<SelectedItem>>> = MutableLiveData<Outcome<List<SelectedItem>>>()
    val selectedProductId: MutableStateFlow<String?> = MutableStateFlow<String?>(null)
    val pendingItems: MutableLiveData<ArrayList<SelectedItem>> = MutableLiveData<ArrayList<SelectedItem>>()
    /**
     * Counts the local cartItems list, not the emitted value. It only recomputes when cartResult
     * changes, so a removeLocalItem call is not reflected until the next emission.
     */
    val addedItemCount: LiveData<Int> = cartResult.map {
        cartItems.size
    }
    /**
     * True only when the badge is enabled, home is visible, and both counts are positive.
     */
    val showCartAnimation: LiveData<Boolean> = combine(
        addedItemCount.asFlow(),
        homeState.isCartBadgeEnabled.asFlow(),
        cartSize.asFlow(),
        homeState.isHomeVisible.asFlow()
    ) { addedCount, isBadgeEnabled, size, isHomeVisible ->
        isBadgeEnabled && isHomeVisible && addedCount > 0 && size > 0
    }.asLiveData()
    val errorState = MutableLiveData<Pair<Boolean, Throwable?>>(Pair(false, null))
    val addedItems = ArrayList<Pair<String, String>>()
    val cartMutex = Mutex()
    /**
     * Pages start at 1.
     */
    val currentPage = MediatorLiveData<Int>(1)

    /**
     * cartItems is refilled before cartResult is set on purpose, because addedItemCount's mapping
     * reads cartItems.size when cartResult changes.
     */
    init {
        scope.launch(mainDispatcher) {
            cartRepository.observeCartItems().collect { result ->
                cartItems.clear()
                cartItems.addAll(result.getOrNull().orEmpty())
                cartResult.value = result
            }
        }
    }

    /** Duplicates the asset of a text layer so that the copied layer owns its own asset. */
    suspend fun copyLayerAsset(layerId: String, sourceLayerId: String, designInfoId: String, layer: CartLayer) {
        // Only text layers carry an asset that needs duplicating. Other layer types are left
        // unchanged.
        if (layer !is TextLayer) {
            return
        }
        val assetUri = layer.info.assetUri
        // A file-backed asset is copied next to the original as "<name>_copy<millis>.<ext>", and
        // the layer is pointed at the copy. Without a parent directory, the layer keeps pointing
        // at the original file.
        if (assetUri != null && assetUri.length != 0) {
            var file = File(assetUri.removePrefix("file:"))
            val parent = file.parentFile
            if (parent != null) {
                val copy = File(
                    parent,
                    file.nameWithoutExtension + "_copy" + System.currentTimeMillis() + "." + file.extension
                )
                // copyTo does not overwrite and throws if the target exists. The millisecond
                // suffix keeps names distinct.
                file.copyTo(copy)
                file = copy
            }
            layer.info.assetUri = Uri.fromFile(file).toString()
            return
        }
        // Without a file, the stored editable content of the source layer is saved again under the
        // new layer id. When the store read fails or no such asset exists, the method returns with
        // nothing copied. The cast throws if the repository is not TextAssetRepositoryImpl.
        val assetStore = (textAssetRepository as TextAssetRepositoryImpl).assetStore
        val assets = assetStore.getAll().getOrNull() ?: return
        val sourceAsset = assets.firstOrNull { it.layerId == sourceLayerId && it.isEditable } ?: return
        val content = sourceAsset.content ?: return
        val currentUri = layer.info.assetUri
        assetStore.save(TextAsset(currentUri ?: "", designInfoId, layerId, content, true))
    }

    suspend fun isInCart(cartItemId: String): Outcome<Boolean> {
        return cartRepository.getCartItem(cartItemId).map { it != null }
    }

    fun logMissingPages(item: CartItem) {
        runCatching {
            val pageCount = item.design?.pages?.size
            // Only two- and four-page designs are checked. runCatching swallows any failure so
            // logging never breaks the caller.
            val checkedItem = if (pageCount == 2 || pageCount == 4) item else null
            if (checkedItem != null) {
                val pages = checkedItem.design?.pages
                if (pages == null || pages.indexOfFirst { it.layers.isNotEmpty() } != -1) {
                    val missingPages = pages?.mapNotNull { page ->
                        if (page.layers.isEmpty()) page.index else null
                    }
                    RemoteLogger.log("one page is not saved: " + missingPages, true)
                }
            }
        }
    }

    suspend fun removeCartItems(items: ArrayList<CartItem>) {
        // Empty input returns before any photo, local or repository deletion.
        if (items.isEmpty()) {
            return
        }
        val paths = items.map { it.imagePaths(true) }.flatten().toTypedArray()
        photoService.deletePhotos(true, *paths)
        // Local removal happens before the repository delete, so the visible list shrinks without
        // waiting for it.
        for (id in items.map { it.id }) {
            removeLocalItem(id)
        }
        cartRepository.deleteCartItems(items.map { it.id })
        RemoteLogger.log("removeCartItems: file doesn't exists: " + items.size + " items", true)
    }

    suspend fun removeSelectedItems(items: List<SelectedItem>) {
        if (items.isEmpty()) {
            return
        }
        val imageUris = items.map { it.imageUri }.toTypedArray()
        photoService.deletePhotos(true, *imageUris)
        selectedItemRepository.deleteSelectedItems(items.map { it.imageUri })
        RemoteLogger.log("removeSelectedItems: file doesn't exists: " + items.size + " items", true)
    }

    /** Rebuilds a designed product from its pages and adds it to the cart. */
    suspend fun addDesignToCart(
        productId: String,
        designId: String?,
        productPageId: String?,
        previewUrl: String?,
        pages: List<PageDto>?
    ) {
        // The resolution is cached per product. On a miss it takes the dpi of the first layer on
        // the first page of the catalog design, and falls back to 230 when there is no page id,
        // the lookup fails or the design has no layers.
        val dpi = dpiByProduct[productId]
            ?: ((if (productPageId == null) {
                null
            } else {
                designRepository.getCatalogDesign(productPageId).getOrNull()
                    ?.pages?.firstOrNull()?.layers?.firstOrNull()?.let { it.specs.resolution.dpi }
            }) ?: 230)
        // Cached before the null checks below, so a call that returns early still fixes the dpi
        // used by later calls for this product.
        dpiByProduct[productId] = dpi
        if (designId == null || productPageId == null || pages == null) {
            return
        }
        val designInfoId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
        val previewUri = designImageManager.downloadImage(previewUrl, "customItemPreview", "CustomItemPreview") { error ->
            errorState.postValue(Pair(true, error))
        }
        // Returns without adding anything when the design size cannot be loaded, even though the
        // preview has already been downloaded.
        val size = designRepository.getDesign(designId, productId)
            .map { design -> Pair(design.width, design.height) }
            .getOrNull() ?: return
        val width = size.first
        val height = size.second
        val createdAt = System.currentTimeMillis()
        val cartPages = pages.mapIndexed { pageIndex, page ->
            val pageId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
            val layers = page.layers.mapIndexed { layerIndex, layer ->
                val type = layer.type
                val frame = layer.frame
                val source = layer.source
                val assetData = layer.assetData
                if (type == "image") {
                    val frameId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    ImageLayer(
                        ImageLayerInfo(
                            "${System.currentTimeMillis()}_${UUID.randomUUID()}",
                            frameId,
                            layerIndex,
                            designInfoId,
                            source.toString(),
                            layer.rotation
                        ),
                        LayerFrame(frameId, frame.x, frame.y, frame.width, frame.height, 0.0f)
                    )
                } else if (type == "asset") {
                    // An asset image is downloaded only when the layer has a source and non-empty
                    // assetData. In that case the layer must also carry a crop, or requireNotNull
                    // throws.
                    val downloaded = if (source != null && assetData != null && assetData.length != 0) {
                        val crop = requireNotNull(layer.crop)
                        downloadAssetImage(source, assetData, productId, crop.toCropInfo())
                    } else {
                        null
                    }
                    val frameId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val assetId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val style = layer.style
                    val borderWidth = style?.borderWidth ?: 0.0f
                    val borderRadius = style?.borderRadius ?: 0.0f
                    // Opacity defaults to 0.0 when the layer has no style.
                    val opacity = style?.opacity ?: 0.0f
                    val borderColor = style?.borderColor?.hex ?: ""
                    // NONE covers both a skipped download and a failed one, in which case the
                    // image url and size are null.
                    val assetSource = if (downloaded == null) AssetSource.NONE else AssetSource.REMOTE_IMAGE
                    val imageUrl = downloaded?.first?.toString()
                    val imageWidth = downloaded?.second
                    val imageHeight = downloaded?.third
                    val layerCrop = layer.crop
                    val assetCrop = if (layerCrop != null) {
                        AssetCrop(layerCrop.left, layerCrop.top, layerCrop.right, layerCrop.bottom)
                    } else {
                        null
                    }
                    AssetLayer(
                        AssetLayerInfo(
                            assetId, frameId, layerIndex, designInfoId, borderWidth, borderRadius, opacity,
                            borderColor, assetSource, imageUrl, imageWidth, imageHeight, layer.rotation, assetCrop
                        ),
                        LayerFrame(frameId, frame.x, frame.y, frame.width, frame.height, 0.0f)
                    )
                } else {
                    // Any other layer type throws and aborts building the whole design, so no cart
                    // item is added.
                    if (type != "text" && type != "textAsset") {
                        throw IllegalArgumentException("Unknown layer type: $type")
                    }
                    val textStyle = layer.textStyle
                    val frameId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val textId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val text = layer.text.toString()
                    val hint = layer.hint.toString()
                    // first() throws NoSuchElementException when no font key matches, which
                    // includes a layer with no font name. This aborts the whole design.
                    val font = Font.all.first { it.key.equals(layer.font?.name, ignoreCase = true) }
                    val info = TextLayerInfo(
                        textId,
                        frameId,
                        layerIndex,
                        designInfoId,
                        text,
                        hint,
                        font,
                        textStyle?.size ?: 0.0f,
                        textStyle?.size ?: 0.0f,
                        TextPadding(
                            textStyle?.padding?.top ?: 0,
                            textStyle?.padding?.right ?: 0,
                            textStyle?.padding?.bottom ?: 0,
                            textStyle?.padding?.left ?: 0
                        ),
                        TextPadding(
                            textStyle?.padding?.top ?: 0,
                            textStyle?.padding?.right ?: 0,
                            textStyle?.padding?.bottom ?: 0,
                            textStyle?.padding?.left ?: 0
                        ),
                        textStyle?.fontName.toString(),
                        textStyle?.fontName.toString(),
                        layer.fontSize ?: 0.0f,
                        type,
                        textStyle?.alignment.toString(),
                        layer.rotation,
                        ""
                    )
                    val textLayer = TextLayer(
                        info,
                        LayerFrame(frameId, frame.x, frame.y, frame.width, frame.height, textStyle?.size ?: 0.0f)
                    )
                    // The text asset is keyed by the new layer's info id with an empty uri, so it
                    // can later be found by layer id.
                    if (type == "textAsset" && assetData != null) {
                        (textAssetRepository as TextAssetRepositoryImpl).assetStore.save(
                            TextAsset("", designInfoId, info.id, assetData, true)
                        )
                    }
                    textLayer
                }
            }
            CartPage(pageId, designInfoId, pageIndex, layers)
        }
        // Designs added here are always tagged with origin "reorder" and use the downloaded
        // preview rather than a bitmap.
        addCustomCartItem(
            productId, width, height, designId, productPageId, createdAt, "reorder", designInfoId, dpi,
            null, previewUri, emptyMap(), cartPages
        )
    }

    suspend fun addReorderItem(
        itemScope: CoroutineScope,
        productId: String,
        imageUrl: String,
        sourceId: String,
        cropInfo: CropInfo,
        quantity: Int,
        origin: String,
        mode: CropMode
    ) {
        val uri = designImageManager.downloadImage(imageUrl, "tempImage", "Reorder") { error ->
            errorState.postValue(Pair(true, error))
        }
        // Stops before saving anything if the download failed or the calling scope was cancelled
        // while it ran.
        if (uri == null || !itemScope.isActive) {
            return
        }
        val size = ImageSize.read(context, uri)
        val width = size.first
        val height = size.second
        val uriString = uri.toString()
        val recommendedWidth = recommendedWidth(width, height, cropInfo, getProduct(productId))
        val image = ImageEntity(
            width, height, width, 0, recommendedWidth, System.currentTimeMillis(), uriString, "", sourceId, true
        )
        imageRepository.saveImage(image)
        addItem(productId, quantity, uri.toString(), width, height, System.currentTimeMillis(), origin, mode, cropInfo, true)
    }

    suspend fun saveBitmap(bitmap: Bitmap, fileName: String, folder: String): Uri? {
        val output = ByteArrayOutputStream()
        // JPEG at quality 100. Both streams are closed only after the storage call returns.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        val input = ByteArrayInputStream(output.toByteArray())
        val uri = designImageManager.storage.saveStream(input, fileName, folder) { error ->
            designImageManager.onSaveError(error)
        }
        output.close()
        input.close()
        return uri
    }

    suspend fun updateCartItemCrop(cartItemId: String, mode: CropMode, cropInfo: CropInfo): Outcome<*> {
        val item = cartRepository.getCartItem(cartItemId).getOrNull()
            ?: return OutcomeFactory.failure(Throwable("Cart item not found"))
        val defaultCropInfo = getProduct(item.productId)
            .defaultCropInfo(item.imageWidth, item.imageHeight, mode)
            .toCartCropInfo()
        val isDefaultCrop = com.bumptech.glide.c_2.n(cropInfo.toCartCropInfo(), defaultCropInfo, mode)
        val updatedItem = item.copy(
            cropInfo = cropInfo.toCartCropInfo(),
            cropMode = mode,
            isDefaultCrop = isDefaultCrop
        )
        DebugLogger.log("updateCartItem: $cropInfo, cropMode: $mode")
        return cartRepository.updateCartItem(updatedItem)
    }

    fun saveTextElements(designInfoId: String, elements: Map<String, String?>) {
        // Null values are stored as empty text.
        val textElements = elements.map { (key, value) -> TextElement(value ?: "", designInfoId, key) }
        textAssetRepository.saveTextElements(textElements)
    }

    fun addSelectedItemsToCart(
        productId: String,
        items: List<SelectedItem>,
        clearSelection: Boolean,
        isReorder: Boolean = false
    ) {
        scope.launch(mainDispatcher) {
            selectedItemRepository.addToCart(productId, items, clearSelection, isReorder)
        }
    }

    /**
     * Pairs each add-on's product id with its main product id. Items that are not add-ons are not
     * included.
     */
    fun cartItemsWithMainProduct(): List<Pair<String, String>> {
        val products = productsRepository.products.value
        val mainProducts = mapItemsToMainProducts(cartItems, products)
        return mainProducts.map { (item, mainProduct) -> Pair(item.productId, mainProduct.id) }
    }

    fun increaseQuantity(cartItemId: String, imageUriString: String) {
        // A null result means the item is not in the current cart, so nothing is written or
        // tracked.
        val item = changeQuantity(cartItemId, true) ?: return
        scope.launch(ioDispatcher) {
            cartRepository.updateCartItem(item)
        }
        // Throws when no "orderId" is stored. By that point the quantity change has already been
        // applied and its write launched.
        val orderId = requireNotNull(keyValueStore.get("orderId", null, String::class))
        analyticsTracker.logEvent(
            "ui_cart_quantityIncreaseTapped",
            mapOf(
                "orderId" to orderId,
                "photoId" to imageUriString,
                "productId" to item.productId,
                "quantity" to item.quantity
            )
        )
    }

    fun selectPage(index: Int) {
        scope.launch(mainDispatcher) {
            // LiveData.setValue must run on the main thread, hence the hop even when called from
            // the main thread.
            currentPage.value = index
        }
    }

    fun removeLocalItem(cartItemId: String) {
        val item = cartItems.firstOrNull { it.id == cartItemId }
        if (item != null) {
            cartItems.remove(item)
        }
    }

    fun deleteCartItem(cartItemId: String, imageUriString: String) {
        // The local list and the photo are updated right away. The repository delete runs later on
        // the IO dispatcher.
        val item = (cartResult.value?.getOrNull() ?: emptyList()).firstOrNull { it.id == cartItemId }
        if (item != null) {
            removeLocalItem(item.id)
        }
        photoService.deletePhotos(true, imageUriString)
        scope.launch(ioDispatcher) {
            cartRepository.deleteCartItems(listOf(cartItemId))
        }
    }

    /**
     * Mutates the CartItem held in cartResult's list in place, so observers of that list see the
     * change before the repository write lands. Quantity never drops below 1. Decreasing at 1
     * marks the item for removal, and a later increase at 1 clears the mark instead of adding. For
     * example, 1 → decrease → marked at 1 → increase → unmarked at 1 → increase → 2.
     */
    fun changeQuantity(cartItemId: String, increase: Boolean): CartItem? {
        val items = cartResult.value?.getOrNull() ?: emptyList()
        val item = (cartResult.value?.getOrNull() ?: emptyList()).firstOrNull { it.id == cartItemId } ?: return null
        val updatedItem = items[items.indexOf(item)]
        if (!increase) {
            val quantity = updatedItem.quantity
            if (quantity == 1) {
                updatedItem.isMarkedForRemoval = true
                return updatedItem
            }
            updatedItem.quantity = quantity - 1
            return updatedItem
        }
        val quantity = updatedItem.quantity
        if (quantity == 1 && updatedItem.isMarkedForRemoval) {
            updatedItem.isMarkedForRemoval = false
            return updatedItem
        }
        updatedItem.quantity = quantity + 1
        return updatedItem
    }

    fun updateCartItemDesign(
        cartItemId: String,
        productId: String,
        photoUri: String?,
        editorState: com.bumptech.glide.d_2?,
        textElements: Map<String, String?>?,
        pageIds: ArrayList<String>?,
        pageIndex: Int?
    ) {
        scope.launch(ioDispatcher) {
            cartRepository.updateDesign(cartItemId, productId, photoUri, editorState, textElements, pageIds, pageIndex)
        }
    }

    fun updateItem(itemId: String, productId: String, quantity: Int, origin: String, mode: CropMode) {
        val item = (cartResult.value?.getOrNull() ?: emptyList()).firstOrNull { it.id == itemId }
        if (item == null) {
            RemoteLogger.log(
                "item to update not found in cart (item id to update: " + itemId + ") (cart size: " +
                    cartSize.value + ")",
                true
            )
            return
        }
        val imageHeight = item.imageHeight
        val imageWidth = item.imageWidth
        val product = getProduct(productId)
        val categoryId = product.category.id
        // The crop is always reset to the product's default for the given mode, so any crop the
        // item had is replaced.
        val zensaTixInfo = product.defaultCropInfo(imageWidth, imageHeight, mode).toCartCropInfo()
        DebugLogger.log(
            "zensaTixInfo (updateItem): $zensaTixInfo, imageWidth: ${item.imageWidth}, imageHeight: ${item.imageHeight} "
        )
        val isDefaultCrop = com.bumptech.glide.c_2.n(
            zensaTixInfo,
            product.defaultCropInfo(imageWidth, imageHeight, mode).toCartCropInfo(),
            mode
        )
        val specs = product.specs
        val size = specs.size
        val borders = specs.borders
        val updatedItem = CartItem(
            item.id,
            item.imageUri,
            null,
            product.id,
            size.width,
            size.height,
            borders?.outer?.top ?: 0.0,
            borders?.outer?.right ?: 0.0,
            borders?.outer?.bottom ?: 0.0,
            borders?.outer?.left ?: 0.0,
            borders?.inner?.top ?: 0.0,
            borders?.inner?.right ?: 0.0,
            borders?.inner?.bottom ?: 0.0,
            borders?.inner?.left ?: 0.0,
            categoryId,
            zensaTixInfo,
            mode,
            isDefaultCrop,
            product.priceFor(quantity),
            sessionId,
            quantity,
            item.createdAt,
            item.imageWidth,
            item.imageHeight,
            item.designUpdatedAt,
            specs.weight,
            specs.resolution.minDpi,
            false,
            origin
        )
        scope.launch(ioDispatcher) {
            cartRepository.updateCartItem(updatedItem)
        }
        trackEvents(
            photoService.buildAddToCartEvent(
                product,
                item.imageUri,
                item.imageWidth,
                item.imageHeight,
                origin,
                com.bumptech.glide.c_2.D(zensaTixInfo),
                mode,
                true
            )
        )
        // excludedItemId is null, so the item being updated still counts with its old quantity in
        // the total.
        val totalPrice = product.priceFor(quantityForProduct(productId, null) + quantity)
        analyticsTracker.trackAddToCart(entryPoint, productId, categoryId, totalPrice, quantity)
        val photoId = designImageManager.photoIdFor(item.imageUri)
        val orderId = requireNotNull(keyValueStore.get("orderId", null, String::class))
        analyticsTracker.trackCartUpdated(orderId, productId, quantity, mapOf(photoId to quantity))
    }

    fun trackEvents(vararg events: AnalyticsEvent) {
        scope.launch(ioDispatcher) {
            events.forEach { analyticsTracker.track(it) }
        }
    }

    fun addCustomCartItem(
        productId: String,
        width: Float,
        height: Float,
        designId: String,
        productPageId: String,
        createdAt: Long,
        origin: String,
        designInfoId: String,
        dpi: Int,
        bitmap: Bitmap?,
        uri: Uri?,
        textElements: Map<String, String?>?,
        welraNixPagesDomainModel: List<CartPage>
    ) {
        scope.launch(ioDispatcher) {
            // A given uri is preferred. The bitmap is saved as a preview only when there is no
            // uri, and the preview stays null when neither exists.
            val previewUri = uri ?: bitmap?.let { saveBitmap(it, designInfoId, "CustomItemPreview") }
            textElements?.let { saveTextElements(designInfoId, it) }
            cartRepository.addCustomItem(
                productId, previewUri, designInfoId, designId, productPageId, welraNixPagesDomainModel,
                width, height, createdAt, origin, dpi
            )
        }
    }

    fun addItem(
        productId: String,
        quantity: Int,
        imageUri: String,
        width: Int,
        height: Int,
        createdAt: Long,
        origin: String,
        mode: CropMode,
        cropInfo: CropInfo?,
        isReorder: Boolean?
    ) {
        val product = getProduct(productId)
        val specs = product.specs
        val categoryId = product.category.id
        // An explicit crop wins over the product default.
        val zensaTixInfo = (cropInfo ?: product.defaultCropInfo(width, height, mode)).toCartCropInfo()
        val isDefaultCrop = com.bumptech.glide.c_2.n(
            zensaTixInfo,
            product.defaultCropInfo(width, height, mode).toCartCropInfo(),
            mode
        )
        val designInfo = designImageManager.findDesignInfo(imageUri)
        val designUpdatedAt = designInfo?.updatedAt ?: 0L
        val cartItemId = IdGenerator.newId()
        val size = specs.size
        val borders = specs.borders
        val item = CartItem(
            cartItemId,
            imageUri,
            null,
            product.id,
            size.width,
            size.height,
            borders?.outer?.top ?: 0.0,
            borders?.outer?.right ?: 0.0,
            borders?.outer?.bottom ?: 0.0,
            borders?.outer?.left ?: 0.0,
            borders?.inner?.top ?: 0.0,
            borders?.inner?.right ?: 0.0,
            borders?.inner?.bottom ?: 0.0,
            borders?.inner?.left ?: 0.0,
            categoryId,
            zensaTixInfo,
            mode,
            isDefaultCrop,
            product.priceFor(quantity),
            sessionId,
            quantity,
            createdAt,
            width,
            height,
            designUpdatedAt,
            specs.weight,
            specs.resolution.minDpi,
            false,
            origin
        )
        // Only reorders are recorded in addedItems.
        if (isReorder == true) {
            addedItems.add(Pair(cartItemId, imageUri))
        }
        scope.launch(ioDispatcher) {
            cartRepository.addCartItem(item)
        }
        trackEvents(photoService.buildAddToCartEvent(product, imageUri, width, height, origin, mode = mode))
        // The reported price covers the quantity of this product already in the cart plus the new
        // quantity. For example, 3 in the cart plus 2 added gives priceFor(5).
        val totalPrice = product.priceFor(quantityForProduct(productId, null) + quantity)
        analyticsTracker.trackAddToCart(entryPoint, productId, categoryId, totalPrice, quantity)
        val photoId = designImageManager.photoIdFor(imageUri)
        val orderId = requireNotNull(keyValueStore.get("orderId", null, String::class))
        analyticsTracker.trackCartUpdated(orderId, productId, quantity, mapOf(photoId to quantity))
    }

    fun addSelectedItems() {
        val items = ArrayList<SelectedItem>()
        for (item in selectedItems.value?.getOrNull() ?: emptyList()) {
            items.add(item)
        }
        val productId = selectedProductId.value
        addSelectedItemsToCart(productId ?: productsRepository.defaultProductId(), items, true)
    }

    fun refreshProductItems(productId: String, onComplete: (Boolean) -> Unit) {
        // The size is taken before the reload. The callback reports true only when the reloaded
        // list is larger.
        val previousSize = productItems.value?.getOrNull()?.size ?: 0
        val itemScope = scope
        itemScope.launch(ioDispatcher) {
            productItems.postValue(designRepository.getProductItems(productId))
        }.invokeOnCompletion {
            itemScope.launch(mainDispatcher) {
                onComplete((productItems.value?.getOrNull()?.size ?: 0) > previousSize)
            }
        }
    }

    fun clearCart() {
        // The URIs are captured before clearing. invokeOnCompletion runs however the job ends, so
        // the photos are deleted even if clearCart fails or is cancelled.
        val imageUris = cartResult.value?.getOrNull()?.map { it.imageUri } ?: emptyList()
        scope.launch(ioDispatcher) {
            cartRepository.clearCart()
        }.invokeOnCompletion {
            photoService.deletePhotos(true, *imageUris.toTypedArray())
        }
    }

    fun decreaseQuantity(cartItemId: String, imageUriString: String) {
        val item = changeQuantity(cartItemId, false) ?: return
        scope.launch(ioDispatcher) {
            cartRepository.updateCartItem(item)
        }
        val orderId = requireNotNull(keyValueStore.get("orderId", null, String::class))
        analyticsTracker.logEvent(
            "ui_cart_quantityDecreaseTapped",
            mapOf(
                "orderId" to orderId,
                "photoId" to imageUriString,
                "productId" to item.productId,
                "quantity" to item.quantity
            )
        )
    }

    suspend fun downloadAssetImage(
        imageUrl: String,
        assetId: String,
        productId: String,
        cropInfo: CropInfo
    ): Triple<Uri, Int, Int>? {
        val uri = designImageManager.downloadImage(imageUrl, "tempImage", "Reorder") { error ->
            errorState.postValue(Pair(true, error))
        } ?: return null
        val size = ImageSize.read(context, uri)
        val width = size.first
        val height = size.second
        val uriString = uri.toString()
        val recommendedWidth = recommendedWidth(width, height, cropInfo, getProduct(productId))
        val image = ImageEntity(
            width, height, width, 0, recommendedWidth, System.currentTimeMillis(), uriString, "", assetId, true
        )
        imageRepository.saveImage(image)
        return Triple(uri, width, height)
    }

    fun updatePhotoEdit(cartItemId: String, productId: String, editedAt: Long, quantity: Int, edit: PhotoEdit) {
        scope.launch(ioDispatcher) {
            cartRepository.updatePhotoEdit(cartItemId, productId, edit, quantity, editedAt)
        }
    }

    /**
     * Sums the quantities of cart items for the product, leaving out excludedItemId when given.
     * Before the cart loads, or on failure, the sum is 0.
     */
    fun quantityForProduct(productId: String, excludedItemId: String?): Int {
        var total = 0
        if (excludedItemId != null) {
            val items = cartResult.value?.getOrNull()?.filter {
                it.productId == productId && it.id != excludedItemId
            }
            for (item in items ?: emptyList()) {
                total += item.quantity
            }
            return total
        }
        val items = cartResult.value?.getOrNull()?.filter { it.productId == productId }
        for (item in items ?: emptyList()) {
            total += item.quantity
        }
        return total
    }

    /**
     * Throws IllegalArgumentException when products are not loaded yet or the id is unknown.
     */
    fun getProduct(productId: String): ProductDomainModel {
        val products = productsRepository.products.value
        return requireNotNull(products?.products?.firstOrNull { it.id == productId })
    }

    /**
     * Scales the stored width down to what the product's maxDpi needs at print size. For example,
     * width 4000 with widthRatio 1.0 on a 4-inch print gives 1000 px per inch. A maxDpi of 300
     * then gives ratio 0.3 and a result of 1200. When the image has fewer pixels per inch than
     * maxDpi, the full width is kept.
     */
    fun recommendedWidth(width: Int, height: Int, cropInfo: CropInfo, product: ProductDomainModel): Int {
        DebugLogger.log("getRecommendedWidth: productId: ${product.id}")
        val cropWidth = cropInfo.widthRatio * width.toFloat()
        // The flag passed is true when the cropped width is smaller than the cropped height. A
        // pixel count below one inch truncates to 0, which makes the ratio below infinite, so the
        // full width is returned.
        val printWidth = (cropWidth / product.printWidthInches(cropWidth < cropInfo.heightRatio * height)).toInt()
        val ratio = product.specs.resolution.maxDpi.toFloat() / printWidth
        if (ratio > 1.0f) {
            return width
        }
        return (width.toFloat() * ratio).toInt()
    }

    /**
     * Uses the default product when none is selected, and throws like getProduct when it is not
     * found.
     */
    fun selectedProduct(): ProductDomainModel {
        val products = productsRepository.products.value
        return requireNotNull(
            products?.products?.firstOrNull {
                it.id == (selectedProductId.value ?: productsRepository.defaultProductId())
            }
        )
    }

    companion object {
        /**
         * Only add-on items are mapped. An add-on whose product, mainProductId or main product
         * cannot be found is left out. LinkedHashMap keeps cart order.
         */
        fun mapItemsToMainProducts(
            items: List<CartItem>,
            products: ProductsDomainModel?
        ): Map<CartItem, ProductDomainModel> {
            val addOns = items.filter { it.isAddOn() }
            if (addOns.isEmpty()) {
                return emptyMap()
            }
            val result = LinkedHashMap<CartItem, ProductDomainModel>()
            for (item in addOns) {
                val itemProduct = findProduct(products, item.productId)
                val mainProductId = itemProduct?.mainProductId
                val mainProduct: ProductDomainModel? = if (mainProductId != null) {
                    findProduct(products, mainProductId)
                } else {
                    null
                }
                if (mainProduct != null) {
                    result[item] = mainProduct
                }
            }
            return result
        }

        fun findProduct(products: ProductsDomainModel?, productId: String): ProductDomainModel? {
            return products?.products?.firstOrNull { it.id == productId }
        }
    }
}
