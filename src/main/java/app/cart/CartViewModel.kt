/*
 * Holds the cart state shared by the cart, gallery and home screens, and performs every cart
 * change they request. The init block subscribes to the cart repository: each emission refills the
 * local cartItems list and then sets cartSource, and the count, size, total, limit and animation
 * LiveData all derive from that. Add, update, crop, quantity and delete methods build CartItem
 * values from the loaded products and PriceCalculator, write them through the repository on the IO
 * dispatcher, and usually log analytics afterwards. Most lookups read cartSource.value
 * synchronously, so they only see the cart as last emitted. getProduct and selectedProduct need
 * the products to be loaded first, or they throw.
 */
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
import app.feature.CartLimit
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import assetdata.TextAsset
import assetdata.TextElement
import app.cart.model.CropInfoDomainModel
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.AssetLayerDomainModel
import cart.CartItemDomainModel as CartItem
import pricedrop.PriceDropEvent
import app.cart.model.CartItemLayer
import app.cart.model.CartItemPageInfoDomainModel
import cartmodel.EditorConfig
import app.cart.model.ImageLayerDomainModelWithPositionDomainModel
import app.cart.model.CartItemImageLayerDomainModel
import app.cart.model.PositionDomainModel
import app.cart.model.PreviewSource
import app.cart.model.PreviewUri
import app.cart.model.TextLayerDomainModelWithPositionDomainModel
import app.cart.model.CartItemTextLayerDomainModel
import app.cart.model.ColorValue
import cartrepo.CartRepository
import checkout2.getCurrencySymbol
import cartutils.isAddOn
import cartutils.toCartCropInfo
import cartutils.toCropInfo
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import app.crop2.CropInfo
import crop.CropMode
import customdesigns.CatalogDesign
import customdesigns.Design
import customdesigns.DesignRepository
import com.quarera.services.remoteDatasource.order.dto.OrderDetailsItemPageDto
import designs.DesignImageManager
import events.AnalyticsEvent
import home.HomeState
import app.util3.RandomStringGenerator
import app.cart3.UploadImageEntity
import app.cart.store.UploadImageDao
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
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.textlayer.ImageType
import app.textlayer.TextAlignment
import logging.Logger
import repository.OrderRepository
import photos.PhotoService
import pricing.PriceCalculator
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import selection.domain.SelectedItemDomainModel
import selection.SelectedItemRepository
import keyvaluestorage.KeyValueStorage
import products.ProductsRepository
import textassets.TextAssetRepository
import textassets.TextAssetRepositoryImpl

/**
 * Its collaborators are injected, and all background work runs in the given scope, so cancelling
 * that scope stops the observers started in init and any pending writes.
 */
class CartViewModel(
    val context: Context,
    val keyValueStore: KeyValueStorage,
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
    val imageRepository: UploadImageDao,
    val selectedItemRepository: SelectedItemRepository,
    val scope: CoroutineScope
) : CartOps {

    var pendingJob: Job? = null
    var editorConfig: EditorConfig? = null
    /**
     * The immediate main dispatcher runs a block in place when the caller is already on the main
     * thread. LiveData setValue calls, such as the one in init and in selectPage, must run on the
     * main thread.
     */
    val uiDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate
    /**
     * Repository writes, photo saving and analytics logging are launched here so they stay off the
     * main thread.
     */
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * This is passed to trackAddToCart by addItem and updateItem. It stays empty until a caller
     * sets it.
     */
    var entryPoint: String = ""
    var sessionId: String = ""

    // Default print resolution per product id
    val dpiByProduct = LinkedHashMap<String, Int>()
    /**
     * A local mirror of the latest emitted cart. The collector in init clears and refills it on
     * every emission, and removeLocalItem can drop entries before the repository delete lands.
     * addedItemCount and cartItemsWithMainProduct read it.
     */
    val cartItems = ArrayList<CartItem>()
    /**
     * Written only by the collector in init, on the main thread. Most methods look items up
     * through its current value, and a value that unwraps to null is treated as an empty cart.
     */
    val cartSource: MutableLiveData<Outcome<List<CartItem>>> = MutableLiveData<Outcome<List<CartItem>>>()
    /**
     * Counts entries, not prints. One item with quantity 3 gives a size of 1 here but a cartCount
     * of 3.
     */
    val cartSize: LiveData<Int> = cartSource.map {
        (it.unwrap() as List<*>?)?.size ?: 0
    }
    /** The number of prints in the cart (the items' quantities summed), 0 until the cart loads. */
    val cartCount: LiveData<Int> = cartSource.map {
        (it.unwrap() as List<CartItem>?)?.sumOf { item -> item.quantity } ?: 0
    }
    /** The cart's total and print count against the remote config's maxCartPrice and maxCartItem. */
    val cartLimit: LiveData<CartLimit> = cartSource.map {
        // Each item counts price times quantity. For example, items at 2.5 × 4 and 10.0 × 1 give a
        // total of 20.0 and a count of 5.
        val items = (it.unwrap() as List<CartItem>?).orEmpty()
        // The remote config values are read again on every emission. A key that is missing or not
        // numeric becomes a null limit.
        val config = FirebaseRemoteConfig.getInstance().all
        CartLimit(
            items.sumOf { item -> item.price * item.quantity }.toFloat(), items.sumOf { item -> item.quantity },
            config["maxCartPrice"]?.asString()?.toFloatOrNull(), config["maxCartItem"]?.asString()?.toIntOrNull()
        )
    }
    /**
     * The cart's total (each item's unit price times its quantity, summed) with the currency of its
     * items. Unset until the cart first holds items (no currency is known before); an emptied cart
     * then totals 0 in the last currency.
     */
    val cartSummary: LiveData<Pair<Double, CurrencyInfo>> = MediatorLiveData<Pair<Double, CurrencyInfo>>().apply {
        // Mediator with a single source, so the sum is recomputed only when cartSource emits.
        addSource(cartSource) {
            // Only a loaded cart changes the total; loading and failures keep the last one.
            val items = (it as? Success<*>)?.data as List<CartItem>? ?: return@addSource
            if (items.isNotEmpty()) {
                // The currency comes from the first item alone, and the other items' currencies
                // are not compared with it.
                val acronym = items.first().currency
                // For example, one item at 2.0 × 3 and another at 1.5 × 2 give 9.0 in the first
                // item's currency.
                value = Pair(items.sumOf { item -> item.price * item.quantity }, CurrencyInfo(acronym, acronym.getCurrencySymbol()))
            } else {
                // With no earlier value there is no currency to reuse, so an empty first load
                // leaves the summary unset.
                value?.let { last -> value = Pair(0.0, last.second) }
            }
        }
    }
    /** Bumped after the cart's items are synced with the products (CartSyncCoroutine). */
    val cartVersion = MutableLiveData<Int>()
    /** The cart content last shown by the cart's list; dropped when the cart is emptied. */
    var lastContent: List<*>? = null
    /** The price drop the cart's discount header last showed; dropped when the header hides. */
    var equivalentEstablishReached: PriceDropEvent? = null
    /**
     * addSelectedItems copies the list this holds once it has loaded into the cart.
     */
    val selectedImages: MutableLiveData<Outcome<List<SelectedItemDomainModel>>> = MutableLiveData<Outcome<List<SelectedItemDomainModel>>>()
    /**
     * Posted by refreshProductItems with whatever designRepository.getProductItems returns for a
     * product.
     */
    val productItems: MutableLiveData<Outcome<List<SelectedItemDomainModel>>> = MutableLiveData<Outcome<List<SelectedItemDomainModel>>>()
    /**
     * Null means the repository's default product, which is how addSelectedItems and
     * selectedProduct resolve it.
     */
    val selectedProductId: MutableStateFlow<String?> = MutableStateFlow<String?>(null)
    val pendingItems: MutableLiveData<ArrayList<SelectedItemDomainModel>> = MutableLiveData<ArrayList<SelectedItemDomainModel>>()
    /**
     * Counts the local cartItems list, not the emitted value. It only recomputes when cartSource
     * changes, so a removeLocalItem call is not reflected until the next emission.
     */
    val addedItemCount: LiveData<Int> = cartSource.map {
        cartItems.size
    }
    /**
     * combine emits only after all four sources have emitted once. It is true only when the badge
     * is enabled, home is visible, and both the local count and the emitted size are above zero.
     * asLiveData collects only while the result is observed.
     */
    val showCartAnimation: LiveData<Boolean> = combine(
        addedItemCount.asFlow(),
        homeState.isCartBadgeEnabled.asFlow(),
        cartSize.asFlow(),
        homeState.isHomeVisible.asFlow()
    ) { addedCount, isBadgeEnabled, size, isHomeVisible ->
        isBadgeEnabled && isHomeVisible && addedCount > 0 && size > 0
    }.asLiveData()
    /**
     * The flag and the error together. The download callbacks use postValue, so they may report
     * from any thread.
     */
    val errorState = MutableLiveData<Pair<Boolean, Throwable?>>(Pair(false, null))
    /** Whether the gallery shows the square conversion hint, and what it converts (set when the cart is refreshed). */
    val squareConversionHint = MutableLiveData<Pair<Boolean, ConvertToSquareInfo?>>()
    /**
     * Pairs of cart item id and image uri. addItem appends one only for reorders, and nothing here
     * clears them.
     */
    val addedItems = ArrayList<Pair<String, String>>()
    val cartMutex = Mutex()
    /**
     * Starts at page 1, and only selectPage changes it here.
     */
    val currentPage = MediatorLiveData<Int>(1)

    /**
     * cartItems is refilled before cartSource is set on purpose, because addedItemCount's mapping
     * reads cartItems.size when cartSource changes.
     */
    init {
        // Both collections run in the main-dispatched coroutine. The inner launch lets the combine
        // run next to the plain collect below, which suspends this coroutine until the scope is
        // cancelled.
        scope.launch(uiDispatcher) {
            // The products, the selection and the cart, together: the selection reaches the screens, the cart's prices follow their quantities.
            launch {
                // A new RefreshSelectionCoroutine handles each combined emission. Nothing reaches
                // it until the products are non-null and each of the three flows has emitted. This
                // subscription to observeCartItems is separate from the one below.
                combine(productsRepository.products.filterNotNull(), selectedItemRepository.items, cartRepository.observeCartItems()) { products, selected, result ->
                    ItemsData(emptyList(), selected, (result.unwrap() as List<CartItem>?).orEmpty(), products, null)
                }.collect { RefreshSelectionCoroutine(this@CartViewModel).refresh(it) }
            }
            // Collected on the main dispatcher, which makes the setValue on cartSource legal.
            cartRepository.observeCartItems().collect { result ->
                cartItems.clear()
                cartItems.addAll((result.unwrap() as List<CartItem>?).orEmpty())
                cartSource.value = result
            }
        }
    }

    /** Duplicates the asset of a text layer so that the copied layer owns its own asset. */
    suspend fun copyLayerAsset(layerId: String, sourceLayerId: String, designInfoId: String, layer: CartItemLayer) {
        // Only text layers carry an asset, so every other layer is left as it is.
        if (layer !is TextLayerDomainModelWithPositionDomainModel) {
            return
        }
        val assetUri = layer.layer.pdfUri
        // A non-empty pdfUri points at a file. That file is copied next to the original with a
        // "_copy" and time suffix, so "card.pdf" becomes "card_copy<millis>.pdf".
        if (assetUri != null && assetUri.length != 0) {
            var file = File(assetUri.removePrefix("file:"))
            val parent = file.parentFile
            // A file with no parent directory is not copied, and the layer keeps pointing at the
            // same file, rewritten as a file uri.
            if (parent != null) {
                val copy = File(
                    parent,
                    file.nameWithoutExtension + "_copy" + System.currentTimeMillis() + "." + file.extension
                )
                // copyTo does not overwrite, so it throws if the target name already exists. The
                // millisecond suffix is what keeps names apart.
                file.copyTo(copy)
                file = copy
            }
            layer.layer.pdfUri = Uri.fromFile(file).toString()
            return
        }
        // The store is reached through the implementation class, so any other TextAssetRepository
        // fails this cast with a ClassCastException.
        val assetStore = (textAssetRepository as TextAssetRepositoryImpl).assetStore
        val assets = assetStore.getAll().unwrap() as List<TextAsset>? ?: return
        // The method returns quietly when the store yields no list, when no editable asset belongs
        // to the source layer, or when that asset has no content.
        val sourceAsset = assets.firstOrNull { it.layerId == sourceLayerId && it.isEditable } ?: return
        val content = sourceAsset.content ?: return
        val currentUri = layer.layer.pdfUri
        // Only a null or empty pdfUri reaches this point, so the saved asset's uri is always
        // empty. The copy is stored under the new layer and design ids.
        assetStore.save(TextAsset(currentUri ?: "", designInfoId, layerId, content, true))
    }

    /**
     * Succeeds with true when the repository returns an item for the id, and with false when it
     * returns null.
     */
    suspend fun isInCart(cartItemId: String): Outcome<Boolean> {
        return cartRepository.getCartItem(cartItemId).map { it != null } as Outcome<Boolean>
    }

    /**
     * Only designs with 2 or 4 pages are checked. If any page has no layers, the positions of
     * those pages are logged, for example "[2]" when the third of four positions is empty.
     * runCatching swallows any exception, so logging can never break the caller.
     */
    fun logMissingPages(item: CartItem) {
        runCatching {
            val pageCount = item.designInfo?.pages?.size
            val checkedItem = if (pageCount == 2 || pageCount == 4) item else null
            if (checkedItem != null) {
                val pages = checkedItem.designInfo?.pages
                if (pages == null || pages.indexOfFirst { it.layers.isEmpty() } != -1) {
                    val missingPages = pages?.mapNotNull { page ->
                        if (page.layers.isEmpty()) page.position else null
                    }
                    Logger.log("one page is not saved: " + missingPages, true)
                }
            }
        }
    }

    /**
     * Photos go first, then the local list, then the repository rows. The local removal only
     * affects cartItems until the next emission replaces it.
     */
    suspend fun removeCartItems(items: ArrayList<CartItem>) {
        if (items.isEmpty()) {
            return
        }
        // getImageUris can return several uris per item, so they are flattened into a single
        // vararg array for one delete call.
        val paths = items.map { it.getImageUris(true) }.flatten().toTypedArray()
        photoService.deletePhotos(true, *paths)
        for (id in items.map { it.itemId }) {
            removeLocalItem(id)
        }
        cartRepository.deleteCartItems(items.map { it.itemId })
        Logger.log("removeCartItems: file doesn't exists: " + items.size + " items", true)
    }

    /**
     * Selected items are keyed by their image uri, which is used both to delete the photo and to
     * delete the row.
     */
    suspend fun removeSelectedItems(items: List<SelectedItemDomainModel>) {
        if (items.isEmpty()) {
            return
        }
        val imageUris = items.map { it.imageUriString }.toTypedArray()
        photoService.deletePhotos(true, *imageUris)
        selectedItemRepository.deleteSelectedItems(items.map { it.imageUriString })
        Logger.log("removeSelectedItems: file doesn't exists: " + items.size + " items", true)
    }

    /** Rebuilds a designed product from its pages and adds it to the cart. */
    suspend fun addDesignToCart(
        productId: String,
        designId: String?,
        productPageId: String?,
        previewUrl: String?,
        pages: List<OrderDetailsItemPageDto>?
    ) {
        // The dpi is taken from the per-product cache first. Otherwise it is the catalog design's
        // dpi when that design's first page has at least one layer, and otherwise 230. The result
        // is cached even when the method returns early just below.
        val dpi = dpiByProduct[productId]
            ?: ((if (productPageId == null) {
                null
            } else {
                (designRepository.getCatalogDesign(productPageId).unwrap() as CatalogDesign?)
                    ?.let { design -> design.pages?.firstOrNull()?.layers?.firstOrNull()?.let { design.dpi } }
            }) ?: 230)
        dpiByProduct[productId] = dpi
        // Without a design, a product page or pages, only the dpi cache is updated.
        if (designId == null || productPageId == null || pages == null) {
            return
        }
        // One design id, a timestamp plus a UUID, is shared by every page and layer built below,
        // and by the cart item itself.
        val designInfoId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
        // Download errors are posted to errorState. A failed download leaves the preview null, and
        // the item is still added without one.
        val previewUri = designImageManager.downloadImage(previewUrl, "customItemPreview", "CustomItemPreview") { error ->
            errorState.postValue(Pair(true, error))
        }
        // A design that cannot be loaded ends the method silently, after the preview has already
        // been downloaded.
        val size = designRepository.getDesign(designId, productId)
            .map { design -> Pair((design as Design).width, design.height) }
            .unwrap() as Pair<Float, Float>? ?: return
        val width = size.first
        val height = size.second
        val createdAt = System.currentTimeMillis()
        // Every page, frame and layer gets a fresh timestamp-and-UUID id. A layer's index within
        // its page becomes its order.
        val cartPages = pages.mapIndexed { pageIndex, page ->
            val pageId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
            val layers = page.layers.mapIndexed { layerIndex, layer ->
                val type = layer.type
                val frame = layer.position
                val source = layer.url
                val assetData = layer.storageKey
                if (type == "image") {
                    val frameId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    ImageLayerDomainModelWithPositionDomainModel(
                        CartItemImageLayerDomainModel(
                            "${System.currentTimeMillis()}_${UUID.randomUUID()}",
                            frameId,
                            layerIndex,
                            designInfoId,
                            source.toString(),
                            layer.rotation
                        ),
                        PositionDomainModel(frameId, frame.x, frame.y, frame.width, frame.height, 0.0f)
                    )
                } else if (type == "asset") {
                    // The asset image is downloaded only when there is both a url and a non-empty
                    // storage key. In that case a crop must exist, or requireNotNull throws and
                    // the whole design fails.
                    val downloaded = if (source != null && assetData != null && assetData.length != 0) {
                        val crop = requireNotNull(layer.crop)
                        downloadAssetImage(source, assetData, productId, crop.toCropInfo())
                    } else {
                        null
                    }
                    val frameId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val assetId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val colors = layer.colors
                    val brightness = colors?.brightness ?: 0.0f
                    val contrast = colors?.contrast ?: 0.0f
                    // Saturation defaults to 0.0 when the layer has no colors.
                    val saturation = colors?.saturation ?: 0.0f
                    val filterId = colors?.filter?.id ?: ""
                    // NONE marks an asset layer that has no downloaded image yet. Its url and size
                    // stay null.
                    val assetSource = if (downloaded == null) ImageType.NONE else ImageType.REMOTE_IMAGE
                    val imageUrl = downloaded?.first?.toString()
                    val imageWidth = downloaded?.second
                    val imageHeight = downloaded?.third
                    val layerCrop = layer.crop
                    val assetCrop = if (layerCrop != null) {
                        CropInfoDomainModel(layerCrop.x, layerCrop.y, layerCrop.width, layerCrop.height)
                    } else {
                        null
                    }
                    AssetLayerDomainModelWithPositionDomainModel(
                        AssetLayerDomainModel(
                            assetId, frameId, layerIndex, designInfoId, brightness, contrast, saturation,
                            filterId, assetSource, imageUrl, imageWidth, imageHeight, layer.rotation, assetCrop
                        ),
                        PositionDomainModel(frameId, frame.x, frame.y, frame.width, frame.height, 0.0f)
                    )
                } else {
                    // Only "text" and "textAsset" remain valid here, so any other type throws, and
                    // nothing is added to the cart.
                    if (type != "text" && type != "textAsset") {
                        throw IllegalArgumentException("Unknown layer type: $type")
                    }
                    val textStyle = layer.font
                    val frameId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val textId = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val text = layer.text.toString()
                    val hint = layer.label.toString()
                    // first() throws NoSuchElementException when no alignment matches, which
                    // includes a layer with no style. This aborts the whole design.
                    val alignment = TextAlignment.entries.first { it.name.equals(layer.style?.alignment, ignoreCase = true) }
                    val info = CartItemTextLayerDomainModel(
                        textId,
                        frameId,
                        layerIndex,
                        designInfoId,
                        text,
                        hint,
                        alignment,
                        textStyle?.size ?: 0.0f,
                        textStyle?.size ?: 0.0f,
                        ColorValue(
                            textStyle?.color?.r ?: 0,
                            textStyle?.color?.g ?: 0,
                            textStyle?.color?.b ?: 0,
                            textStyle?.color?.a ?: 0
                        ),
                        ColorValue(
                            textStyle?.color?.r ?: 0,
                            textStyle?.color?.g ?: 0,
                            textStyle?.color?.b ?: 0,
                            textStyle?.color?.a ?: 0
                        ),
                        textStyle?.name.toString(),
                        textStyle?.name.toString(),
                        layer.lineHeight ?: 0.0f,
                        type,
                        textStyle?.url.toString(),
                        layer.rotation,
                        ""
                    )
                    // Unlike image and asset layers, a text frame's last position value is the
                    // font size, or 0 when there is no font.
                    val textLayer = TextLayerDomainModelWithPositionDomainModel(
                        info,
                        PositionDomainModel(frameId, frame.x, frame.y, frame.width, frame.height, textStyle?.size ?: 0.0f)
                    )
                    // A textAsset layer stores its storage key as the asset content under the new
                    // text layer id. This save happens during mapping, so assets saved before a
                    // later layer throws remain stored.
                    if (type == "textAsset" && assetData != null) {
                        (textAssetRepository as TextAssetRepositoryImpl).assetStore.save(
                            TextAsset("", designInfoId, info.id, assetData, true)
                        )
                    }
                    textLayer
                }
            }
            CartItemPageInfoDomainModel(pageId, designInfoId, pageIndex, layers)
        }
        // Added with origin "reorder", no bitmap and no text elements, so the preview comes only
        // from the downloaded uri.
        addCustomCartItem(
            productId, width, height, designId, productPageId, createdAt, "reorder", designInfoId, dpi,
            null, previewUri, emptyMap(), cartPages
        )
    }

    /**
     * Downloads the image, registers it as an already uploaded image, then adds it to the cart as
     * a reorder.
     */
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
        // Cancellation of itemScope is checked only once, after the download, and not between the
        // steps that follow.
        if (uri == null || !itemScope.isActive) {
            return
        }
        val size = ImageSize.read(context, uri)
        val width = size.first
        val height = size.second
        val uriString = uri.toString()
        val recommendedWidth = recommendedWidth(width, height, cropInfo, getProduct(productId))
        // isUploaded is true and the storage key is the source id, so the image is recorded as
        // already uploaded.
        val image = UploadImageEntity(
            imageUriString = uriString, compressedImageUriString = "", storageKey = sourceId, width = width,
            height = height, initialWidth = width, orientation = 0, isUploaded = true,
            recommendedWidth = recommendedWidth, imageLastModifiedDate = System.currentTimeMillis()
        )
        imageRepository.saveImage(image)
        // isReorder true makes addItem record the new item in addedItems.
        addItem(productId, quantity, uri.toString(), width, height, System.currentTimeMillis(), origin, mode, cropInfo, true)
    }

    /**
     * The bitmap is encoded as JPEG at quality 100 into memory and then streamed to storage. Save
     * errors go to designImageManager.onSaveError.
     */
    suspend fun saveBitmap(bitmap: Bitmap, fileName: String, folder: String): Uri? {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        val input = ByteArrayInputStream(output.toByteArray())
        val uri = designImageManager.storage.saveStream(input, fileName, folder) { error ->
            designImageManager.onSaveError(error)
        }
        output.close()
        input.close()
        return uri
    }

    /**
     * Returns a failure Outcome when the item is missing. Otherwise it returns the repository's
     * update result.
     */
    suspend fun updateCartItemCrop(cartItemId: String, mode: CropMode, cropInfo: CropInfo): Outcome<*> {
        val item = cartRepository.getCartItem(cartItemId).unwrap() as CartItem?
            ?: return ErrorFailure(Throwable("Cart item not found"), null, null)
        val defaultCropInfo = PriceCalculator
            .defaultCropInfo(getProduct(item.productId), item.imageWidth, item.imageHeight, mode)
            .toCartCropInfo()
        // The crop counts as custom when it differs from the product's default crop for this image
        // size and mode.
        val isCustomCrop = cropInfo.toCartCropInfo() != defaultCropInfo
        val updatedItem = item.copy(
            cropInfo = cropInfo.toCartCropInfo(),
            cropMode = mode,
            isCustomCrop = isCustomCrop
        )
        Logger.debug("updateCartItem: $cropInfo, cropMode: $mode")
        return cartRepository.updateCartItem(updatedItem)
    }

    fun saveTextElements(designInfoId: String, elements: Map<String, String?>) {
        // Each map entry becomes one element of the design, and a null value is stored as an empty
        // string.
        val textElements = elements.map { (key, value) -> TextElement(value ?: "", designInfoId, key) }
        textAssetRepository.saveTextElements(textElements)
    }

    /**
     * Hands the items to the selection repository on the main dispatcher. clearSelection is passed
     * through unchanged.
     */
    fun addSelectedItemsToCart(
        productId: String,
        items: List<SelectedItemDomainModel>,
        clearSelection: Boolean,
        isReorder: Boolean = false
    ) {
        scope.launch(uiDispatcher) {
            selectedItemRepository.addToCart(productId, items, clearSelection, isReorder)
        }
    }

    /**
     * Only add-on items whose product names a main product appear here, as pairs of add-on product
     * id and main product id. If the products are not loaded, the result is empty.
     */
    fun cartItemsWithMainProduct(): List<Pair<String, String>> {
        val products = productsRepository.products.value
        val mainProducts = mapItemsToMainProducts(cartItems, products)
        return mainProducts.map { (item, mainProduct) -> Pair(item.productId, mainProduct.id) }
    }

    /**
     * changeQuantity has already changed the shown item in place. The write happens afterwards on
     * IO, and the logged quantity is the new one.
     */
    fun increaseQuantity(cartItemId: String, imageUriString: String) {
        val item = changeQuantity(cartItemId, true) ?: return
        scope.launch(ioDispatcher) {
            cartRepository.updateCartItem(item)
        }
        // requireNotNull throws when no orderId is stored, after the write has already been
        // launched.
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
        scope.launch(uiDispatcher) {
            currentPage.value = index
        }
    }

    /**
     * Touches only the local list, so cartSource and the screens keep the item until the
     * repository emits again.
     */
    fun removeLocalItem(cartItemId: String) {
        val item = cartItems.firstOrNull { it.itemId == cartItemId }
        if (item != null) {
            cartItems.remove(item)
        }
    }

    /**
     * The photo deleted is the uri passed in, not the item's own. The repository delete is
     * launched even if the item is not in the loaded cart.
     */
    fun deleteCartItem(cartItemId: String, imageUriString: String) {
        val item = ((cartSource.value?.unwrap() as List<CartItem>?) ?: emptyList()).firstOrNull { it.itemId == cartItemId }
        if (item != null) {
            removeLocalItem(item.itemId)
        }
        photoService.deletePhotos(true, imageUriString)
        scope.launch(ioDispatcher) {
            cartRepository.deleteCartItems(listOf(cartItemId))
        }
    }

    /**
     * Mutates the CartItem held in cartSource's list in place, so observers of that list see the
     * change before the repository write lands. Quantity never drops below 1. Decreasing at 1
     * marks the item for removal, and a later increase at 1 clears the mark instead of adding. For
     * example, 1 → decrease → marked at 1 → increase → unmarked at 1 → increase → 2.
     */
    fun changeQuantity(cartItemId: String, increase: Boolean): CartItem? {
        // Both lookups read the list currently held by cartSource, so updatedItem is the same
        // object that observers hold.
        val items = (cartSource.value?.unwrap() as List<CartItem>?) ?: emptyList()
        val item = ((cartSource.value?.unwrap() as List<CartItem>?) ?: emptyList()).firstOrNull { it.itemId == cartItemId } ?: return null
        val updatedItem = items[items.indexOf(item)]
        // Decreasing at quantity 1 never removes the item. It only sets inRemoveValidation and
        // returns the item.
        if (!increase) {
            val quantity = updatedItem.quantity
            if (quantity == 1) {
                updatedItem.inRemoveValidation = true
                return updatedItem
            }
            updatedItem.quantity = quantity - 1
            return updatedItem
        }
        val quantity = updatedItem.quantity
        if (quantity == 1 && updatedItem.inRemoveValidation) {
            updatedItem.inRemoveValidation = false
            return updatedItem
        }
        updatedItem.quantity = quantity + 1
        return updatedItem
    }

    /**
     * Forwards all arguments to the repository on IO, with no local change.
     */
    fun updateCartItemDesign(
        cartItemId: String,
        productId: String,
        photoUri: String?,
        editorState: EditorConfig?,
        textElements: Map<String, String?>?,
        pageIds: ArrayList<String>?,
        pageIndex: Int?
    ) {
        scope.launch(ioDispatcher) {
            cartRepository.updateDesign(cartItemId, productId, photoUri, editorState, textElements, pageIds, pageIndex)
        }
    }

    /**
     * Rebuilds the item for a possibly different product. It keeps the id, image, image size,
     * timestamps and dates, and recomputes size, borders, price and currency from the product.
     */
    fun updateItem(itemId: String, productId: String, quantity: Int, origin: String, mode: CropMode) {
        val item = ((cartSource.value?.unwrap() as List<CartItem>?) ?: emptyList()).firstOrNull { it.itemId == itemId }
        // An item missing from the loaded cart is only logged, together with the current size, and
        // nothing is written.
        if (item == null) {
            Logger.log(
                "item to update not found in cart (item id to update: " + itemId + ") (cart size: " +
                    cartSize.value + ")",
                true
            )
            return
        }
        val imageHeight = item.imageHeight
        val imageWidth = item.imageWidth
        val product = getProduct(productId)
        val categoryId = product.label.name
        // The crop is reset to the product's default for this image size and mode, so any earlier
        // custom crop is dropped.
        val zensaTixInfo = PriceCalculator.defaultCropInfo(product, imageWidth, imageHeight, mode).toCartCropInfo()
        Logger.debug(
            "zensaTixInfo (updateItem): $zensaTixInfo, imageWidth: ${item.imageWidth}, imageHeight: ${item.imageHeight} "
        )
        val isCustomCrop = zensaTixInfo != PriceCalculator.defaultCropInfo(product, imageWidth, imageHeight, mode).toCartCropInfo()
        // Missing border values become 0.0 in the rebuilt item.
        val specs = product.specs
        val size = specs.size
        val borders = specs.borders
        val updatedItem = CartItem(
            item.itemId,
            item.imageUriString,
            null,
            product.id,
            size.min,
            size.max,
            borders?.outer?.minStart?.toDouble() ?: 0.0,
            borders?.outer?.minEnd?.toDouble() ?: 0.0,
            borders?.outer?.maxStart?.toDouble() ?: 0.0,
            borders?.outer?.maxEnd?.toDouble() ?: 0.0,
            borders?.inner?.minStart?.toDouble() ?: 0.0,
            borders?.inner?.minEnd?.toDouble() ?: 0.0,
            borders?.inner?.maxStart?.toDouble() ?: 0.0,
            borders?.inner?.maxEnd?.toDouble() ?: 0.0,
            categoryId,
            zensaTixInfo,
            mode,
            isCustomCrop,
            PriceCalculator.productPrice(product, quantity),
            product.price.currency,
            quantity,
            item.additionToCartTimestamp,
            item.imageWidth,
            item.imageHeight,
            item.imageLastModifiedDate,
            specs.bleedSize,
            specs.dpi.minDpi,
            false,
            origin
        )
        scope.launch(ioDispatcher) {
            cartRepository.updateCartItem(updatedItem)
        }
        // The event is built with the update flag set to true and the crop just computed.
        trackEvents(
            photoService.buildAddToCartEvent(
                product,
                item.imageUriString,
                item.imageWidth,
                item.imageHeight,
                origin,
                zensaTixInfo.toCropInfo(),
                mode,
                true
            )
        )
        // The item being updated is excluded, so only its new quantity counts in the total.
        val totalPrice = PriceCalculator.productPrice(product, quantityForProduct(productId, itemId) + quantity)
        analyticsTracker.trackAddToCart(entryPoint, productId, categoryId, totalPrice, quantity)
        val photoId = designImageManager.photoIdFor(item.imageUriString)
        // Throws when no orderId is stored, after the write and the earlier events have been
        // launched.
        val orderId = requireNotNull(keyValueStore.get("orderId", null, String::class))
        analyticsTracker.trackCartAddItem(orderId, productId, quantity, mapOf(photoId to quantity))
    }

    /**
     * All events are logged in order in one IO coroutine.
     */
    fun trackEvents(vararg events: AnalyticsEvent) {
        scope.launch(ioDispatcher) {
            events.forEach { analyticsTracker.logEvent(it.name, it.params) }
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
        welraNixPagesDomainModel: List<CartItemPageInfoDomainModel>
    ) {
        // Everything runs in one IO coroutine, so the preview and the text elements are saved
        // before the repository add starts.
        scope.launch(ioDispatcher) {
            // A given uri wins. Otherwise the bitmap is saved under the design id in the
            // "CustomItemPreview" folder, and with neither the preview is null.
            val previewUri = uri ?: bitmap?.let { saveBitmap(it, designInfoId, "CustomItemPreview") }
            textElements?.let { saveTextElements(designInfoId, it) }
            cartRepository.addCustomItem(
                productId, previewUri, designInfoId, designId, productPageId, welraNixPagesDomainModel,
                width, height, createdAt, origin, dpi
            )
        }
    }

    /**
     * Builds a new cart item with a random id from the product's specs and price, adds it on IO,
     * and logs the add-to-cart analytics.
     */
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
        val categoryId = product.label.name
        // The given crop is used when present, and the product's default crop otherwise. With no
        // crop given, isCustomCrop below is false.
        val zensaTixInfo = (cropInfo ?: PriceCalculator.defaultCropInfo(product, width, height, mode)).toCartCropInfo()
        val isCustomCrop = zensaTixInfo != PriceCalculator.defaultCropInfo(product, width, height, mode).toCartCropInfo()
        val designInfo = designImageManager.findDesignInfo(imageUri)
        // The image's design info supplies the last-modified date, or 0 when the image has no
        // design info.
        val designUpdatedAt = designInfo?.imageLastModifiedDate ?: 0L
        val cartItemId = RandomStringGenerator.generate()
        val size = specs.size
        val borders = specs.borders
        val item = CartItem(
            cartItemId,
            imageUri,
            null,
            product.id,
            size.min,
            size.max,
            borders?.outer?.minStart?.toDouble() ?: 0.0,
            borders?.outer?.minEnd?.toDouble() ?: 0.0,
            borders?.outer?.maxStart?.toDouble() ?: 0.0,
            borders?.outer?.maxEnd?.toDouble() ?: 0.0,
            borders?.inner?.minStart?.toDouble() ?: 0.0,
            borders?.inner?.minEnd?.toDouble() ?: 0.0,
            borders?.inner?.maxStart?.toDouble() ?: 0.0,
            borders?.inner?.maxEnd?.toDouble() ?: 0.0,
            categoryId,
            zensaTixInfo,
            mode,
            isCustomCrop,
            PriceCalculator.productPrice(product, quantity),
            product.price.currency,
            quantity,
            createdAt,
            width,
            height,
            designUpdatedAt,
            specs.bleedSize,
            specs.dpi.minDpi,
            false,
            origin
        )
        // Only reorders are recorded, as pairs of the new id and the image uri.
        if (isReorder == true) {
            addedItems.add(Pair(cartItemId, imageUri))
        }
        scope.launch(ioDispatcher) {
            cartRepository.addCartItem(item)
        }
        trackEvents(photoService.buildAddToCartEvent(product, imageUri, width, height, origin, mode = mode))
        // The reported price covers the quantity of this product already in the cart plus the new
        // quantity. For example, 3 in the cart plus 2 added gives productPrice(5).
        val totalPrice = PriceCalculator.productPrice(product, quantityForProduct(productId, null) + quantity)
        analyticsTracker.trackAddToCart(entryPoint, productId, categoryId, totalPrice, quantity)
        val photoId = designImageManager.photoIdFor(imageUri)
        val orderId = requireNotNull(keyValueStore.get("orderId", null, String::class))
        analyticsTracker.trackCartAddItem(orderId, productId, quantity, mapOf(photoId to quantity))
    }

    /**
     * Copies the loaded selection, or nothing if it has not loaded, and adds it for the selected
     * or default product while clearing the selection.
     */
    fun addSelectedItems() {
        val items = ArrayList<SelectedItemDomainModel>()
        for (item in (selectedImages.value?.unwrap() as List<SelectedItemDomainModel>?) ?: emptyList()) {
            items.add(item)
        }
        val productId = selectedProductId.value
        addSelectedItemsToCart(productId ?: productsRepository.defaultProductId(), items, true)
    }

    fun refreshProductItems(productId: String, onComplete: (Boolean) -> Unit) {
        // The earlier size is measured before the request is launched, so the callback can tell
        // whether the list grew. For example, 4 before and 6 after reports true.
        val previousSize = (productItems.value?.unwrap() as List<SelectedItemDomainModel>?)?.size ?: 0
        val itemScope = scope
        itemScope.launch(ioDispatcher) {
            productItems.postValue(designRepository.getProductItems(productId))
        }.invokeOnCompletion {
            itemScope.launch(uiDispatcher) {
                onComplete(((productItems.value?.unwrap() as List<SelectedItemDomainModel>?)?.size ?: 0) > previousSize)
            }
        }
    }

    fun clearCart() {
        // The image uris are captured before the clear, because the cart will be empty once it
        // runs.
        val imageUris = (cartSource.value?.unwrap() as List<CartItem>?)?.map { it.imageUriString } ?: emptyList()
        scope.launch(ioDispatcher) {
            cartRepository.clearCart()
        }.invokeOnCompletion {
            photoService.deletePhotos(true, *imageUris.toTypedArray())
        }
    }

    /**
     * At quantity 1 the item is only marked for removal, and that marked state is what gets
     * written and logged.
     */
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

    /**
     * Like addReorderItem, it downloads and registers the image, but it does not check for
     * cancellation and does not add anything to the cart. It returns the uri with the image's
     * width and height, or null when the download fails.
     */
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
        val image = UploadImageEntity(
            imageUriString = uriString, compressedImageUriString = "", storageKey = assetId, width = width,
            height = height, initialWidth = width, orientation = 0, isUploaded = true,
            recommendedWidth = recommendedWidth, imageLastModifiedDate = System.currentTimeMillis()
        )
        imageRepository.saveImage(image)
        return Triple(uri, width, height)
    }

    /**
     * Adds the cart item again as a new item of another product (a custom item in another size),
     * shown by the given preview, with the given quantity (the item's own when null). Nothing is
     * added when the item is no longer in the cart.
     */
    fun addToCart(cartItemId: String, productId: String, origin: String, preview: PreviewSource, quantity: Int?) {
        // The copy keeps every other field of the source item, including its crop and dates.
        val item = ((cartSource.value?.unwrap() as List<CartItem>?) ?: emptyList()).firstOrNull { it.itemId == cartItemId } ?: return
        val product = getProduct(productId)
        val copy = item.copy(
            itemId = UUID.randomUUID().toString(),
            productId = product.id,
            imageUriString = (preview as? PreviewUri)?.uri?.toString() ?: item.imageUriString,
            productSizeMin = product.specs.size.min,
            productSizeMax = product.specs.size.max,
            productName = product.label.name,
            additionToCartTimestamp = System.currentTimeMillis(),
            origin = origin
        )
        copy.quantity = quantity ?: item.quantity
        // The price is recomputed for the copied quantity, so it follows the new product's pricing
        // and not the source item's price.
        copy.price = PriceCalculator.productPrice(product, copy.quantity)
        copy.currency = product.price.currency
        scope.launch(ioDispatcher) {
            cartRepository.addCartItem(copy)
        }
    }

    /**
     * Forwards the edit to the repository on IO. The local lists change only with the next
     * emission.
     */
    fun updatePhotoEdit(cartItemId: String, productId: String, editedAt: Long, quantity: Int, edit: PreviewSource) {
        scope.launch(ioDispatcher) {
            cartRepository.updatePhotoEdit(cartItemId, productId, edit, quantity, editedAt)
        }
    }

    /**
     * Sums the quantities of the loaded items of a product, skipping the excluded item. With A(p,
     * 3), B(p, 2) and C(q, 1), (p, null) gives 5 and (p, "B") gives 3. An unloaded cart gives 0.
     */
    fun quantityForProduct(productId: String, excludedItemId: String?): Int {
        var total = 0
        if (excludedItemId != null) {
            val items = (cartSource.value?.unwrap() as List<CartItem>?)?.filter {
                it.productId == productId && it.itemId != excludedItemId
            }
            for (item in items ?: emptyList()) {
                total += item.quantity
            }
            return total
        }
        val items = (cartSource.value?.unwrap() as List<CartItem>?)?.filter { it.productId == productId }
        for (item in items ?: emptyList()) {
            total += item.quantity
        }
        return total
    }

    /**
     * Throws IllegalArgumentException when the products have not loaded or the id is unknown.
     */
    fun getProduct(productId: String): ProductDomainModel {
        val products = productsRepository.products.value
        return requireNotNull(products?.products?.firstOrNull { it.id == productId })
    }

    /**
     * The crop width in pixels is the crop fraction times the image width. That width divided by
     * the product's scale gives printWidth, and the ratio of maxDpi to printWidth decides the
     * result. For example, width 4000, crop 0.5, scale 2 and maxDpi 300 give 2000 px, then 1000,
     * then a ratio of 0.3, so the result is 1200.
     */
    fun recommendedWidth(width: Int, height: Int, cropInfo: CropInfo, product: ProductDomainModel): Int {
        Logger.debug("getRecommendedWidth: productId: ${product.id}")
        val cropWidth = cropInfo.width * width.toFloat()
        // The boolean passed to scaleFor is whether the crop, in pixels, is narrower than it is
        // tall.
        val printWidth = (cropWidth / PriceCalculator.scaleFor(product, cropWidth < cropInfo.height * height)).toInt()
        val ratio = product.specs.dpi.maxDpi.toFloat() / printWidth
        // A ratio above 1 keeps the full width. A printWidth of 0 gives an infinite ratio, so the
        // full width is returned then too.
        if (ratio > 1.0f) {
            return width
        }
        return (width.toFloat() * ratio).toInt()
    }

    /**
     * Uses the selected product id, or the default one when none is selected. Throws when the
     * products are not loaded or the id is not among them.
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
         * Maps each add-on item to the product named by its own product's relatedSquareProductId,
         * in cart order. Items whose product or related product cannot be found are left out.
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
                val mainProductId = itemProduct?.relatedSquareProductId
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

        /**
         * Returns null when the products are null or no product has the id.
         */
        fun findProduct(products: ProductsDomainModel?, productId: String): ProductDomainModel? {
            return products?.products?.firstOrNull { it.id == productId }
        }
    }
}
