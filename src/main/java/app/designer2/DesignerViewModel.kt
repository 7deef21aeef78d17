/*
 * Loads a product's design from the catalog, keeps it and its pages as PageSpec ids and layers,
 * and publishes a single font palette, then later turns those pages into a cart item. loadPages
 * must have produced a Success, and its posted pages value must have reached the main thread,
 * before saveDesign runs. saveDesign requires both the kept design and pages.value. Each template
 * layer becomes a cart layer through cartLayer, where the designer's text items override the
 * template's text, alignment, size, colour and font.
 */
package app.designer2

import android.graphics.Color as AndroidColor
import android.graphics.Typeface
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cart.model.AssetLayerDomainModel
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.CartItemImageLayerDomainModel
import app.cart.model.CartItemLayer
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.CartItemTextLayerDomainModel
import app.cart.model.ColorValue
import app.cart.model.ImageLayerDomainModelWithPositionDomainModel
import app.cart.model.PositionDomainModel
import app.cart.model.TextLayerDomainModelWithPositionDomainModel
import app.catalog.data.ProductRepository
import app.catalog.domain.DesignPageDomainModel
import app.catalog.domain.PageAssetLayerDomainModel
import app.catalog.domain.PageImageLayerDomainModel
import app.catalog.domain.PageLayerPositionDomainModel
import app.catalog.domain.PageTextLayerDomainModel
import app.catalog.domain.WelraNixDomainModel
import app.designer.layers.AssetViewLayer
import app.designer.layers.ImageViewLayer
import app.designer.layers.TextViewLayer
import app.designer.layers.ViewLayer
import app.editor.model.TextColor
import app.editor.tool.EditTool
import app.editor.tool.EditorTool
import app.editor.tool.FilterTool
import app.editor.tool.NoneTool
import app.fonts.FontContentUiState
import app.fonts.FontPaletteContentUiState
import app.fonts.FontSelectorState
import app.textlayer.ImageType
import app.textlayer.TextAlignment
import cart.CartItemsUseCase
import catalog.CatalogRepository
import customdesigns.DesignRepository
import designitems.TextDesignItem
import images.ImageSelection
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import multidesign.EditState
import multidesign.PageSpec
import progress.ErrorFailure
import progress.Outcome
import progress.Success

class DesignerViewModel(
    val draftId: String?,
    val productId: String,
    val designId: String,
    val productPageId: String,
    val getCartItemUseCase: CartItemsUseCase,
    val designRepository: DesignRepository,
    val catalogRepository: CatalogRepository,
    val productRepository: ProductRepository,
    val designerCapabilitiesService: DesignerCapabilitiesService,
    val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var designState: ViewLayer

    var loadJob: Job? = null

    /** The product's design, page by page, once loaded. */
    val pages = MutableLiveData<Outcome<List<PageSpec>>>()

    /** The design's last save to the cart. */
    val addToCartState = MutableLiveData<Outcome<*>>()

    /** Non-null while the selected photo is edited. */
    val editState = MutableStateFlow<EditState?>(null)

    var pendingEdit: EditState? = null

    /**
     * Set on every loadPages call, to null when loading failed; saveDesign refuses to run while it
     * is null.
     */
    private var design: WelraNixDomainModel? = null

    private val typefaceState = MutableStateFlow<Typeface?>(null)
    val typefaceStateView: StateFlow<Typeface?> = typefaceState

    private val fontLiveData =
        MutableLiveData<FontPaletteContentUiState?>()
    val fontLiveDataView: LiveData<FontPaletteContentUiState?> =
        fontLiveData

    /**
     * setLayoutState replaces the Loading value with a loaded font state.
     */
    val layoutState = MutableStateFlow<FontSelectorState>(FontSelectorState.Loading)

    val colorState = MutableStateFlow<FontSelectorState>(FontSelectorState.Loading)
    val colorStateView: StateFlow<FontSelectorState> = colorState

    val textColorLiveData = MutableLiveData<TextColor>()
    val textColorLiveDataView: LiveData<TextColor> =
        textColorLiveData

    val isDraft: Boolean = draftId != null

    /** Loads the product's design: its pages for the designer, its fonts for the font palette. */
    suspend fun loadPages() {
        val result = catalogRepository.getWelraNix(productId, designId)
        // Runs before design is assigned and publishes the font palette only for a Success; other
        // outcomes post nothing to the font live data.
        collectLayers(result)
        val loaded = (result as? Success<WelraNixDomainModel>)?.data
        design = loaded
        // postValue sets the value later on the main thread, so pages.value read right after this
        // call may still hold the previous outcome.
        pages.postValue(
            if (loaded == null) {
                ErrorFailure(IllegalStateException("design $designId of $productId not loaded"), null, null)
            } else {
                // Each spec's id joins design id and page index, so design "d7" page 2 gives
                // "d7-2". Pages that are not DesignPageDomainModel throw on the cast.
                Success(loaded.pages.mapIndexed { index, page ->
                    PageSpec("$designId-$index", loaded.width, loaded.height, (page as DesignPageDomainModel).layers.toList())
                })
            },
        )
    }

    /**
     * Puts the design in the cart as [productId]: each page's layers, the photos placed in its
     * image items ([imagesByPage], by layer index) and the texts typed ([textItems]).
     */
    suspend fun saveDesign(
        textItems: List<TextDesignItem>,
        productId: String,
        maxDpi: Int,
        imagesByPage: Map<String, Map<Int, ImageSelection>>,
    ) {
        val loaded = requireNotNull(design) { "design $designId not loaded" }
        // Both checks throw IllegalArgumentException when loadPages has not yet produced a design
        // and posted its pages.
        val specs = requireNotNull(pages.value?.unwrap()) { "design $designId has no pages" }
        // One id ties the cart item to every page and layer built below.
        val designInfoId = UUID.randomUUID().toString()
        // With repeated item ids the last item wins in both maps.
        val texts = textItems.associate { it.id to it.text() }
        val textsById = textItems.associateBy { it.id }
        val cartPages = specs.mapIndexed { pageIndex, spec ->
            val images = imagesByPage[spec.id].orEmpty()
            // Images are matched by layer index within the page, and text items by page id plus
            // layer index, so layer 3 of page "d7-0" looks up "d7-0-3".
            val layers = spec.layers.mapIndexed { index, layer ->
                cartLayer(layer, index, designInfoId, images[index]?.uri, textsById["${spec.id}-$index"], spec.height)
            }
            CartItemPageInfoDomainModel(UUID.randomUUID().toString(), designInfoId, pageIndex, layers)
        }
        // The preview is the first image of the first page map, in the map's iteration order, that
        // holds any image; it is null when no photo was placed.
        val preview = imagesByPage.values.firstNotNullOfOrNull { it.values.firstOrNull() }?.uri
        getCartItemUseCase.addDesign(
            productId, designId, productPageId, designInfoId, loaded.width, loaded.height, maxDpi, preview, texts, cartPages,
        )
        // Posted only after addDesign returns; if it throws, the exception propagates and no state
        // is posted.
        addToCartState.postValue(Success(productId))
    }

    /** A page's layer for the cart; a text layer as [text] (the designer's item) has it: its text, alignment, size, colour and font. */
    private fun cartLayer(layer: Any, index: Int, designInfoId: String, image: Uri?, text: TextDesignItem?, pageHeight: Float): CartItemLayer {
        val id = UUID.randomUUID().toString()
        // The layer and its position carry this same frame id.
        val frameId = UUID.randomUUID().toString()
        fun positionOf(position: PageLayerPositionDomainModel, extra: Float = 0f) =
            PositionDomainModel(frameId, position.x, position.y, position.width, position.height, extra)
        // Image layers keep the template URL. Asset layers get ImageType.NONE and no image without
        // a placed photo, otherwise LOCAL_IMAGE with the photo's URI string. Any other layer type
        // throws IllegalArgumentException.
        return when (layer) {
            is PageImageLayerDomainModel -> ImageLayerDomainModelWithPositionDomainModel(
                CartItemImageLayerDomainModel(id, frameId, index, designInfoId, layer.url, layer.rotation),
                positionOf(layer.position),
            )
            is PageAssetLayerDomainModel -> AssetLayerDomainModelWithPositionDomainModel(
                AssetLayerDomainModel(
                    id, frameId, index, designInfoId, 0f, 1f, 1f, "",
                    if (image == null) ImageType.NONE else ImageType.LOCAL_IMAGE, image?.toString(), null, null, layer.rotation,
                ),
                positionOf(layer.position),
            )
            is PageTextLayerDomainModel -> {
                // The template colour is kept as the original and is used unless the text item
                // supplies one.
                val color = layer.font.color
                val colorValue = ColorValue(color.red, color.green, color.blue, color.alpha)
                // The item's colour is a packed ARGB int split into channels, so 0xFF336699 gives
                // red 0x33, green 0x66, blue 0x99 and alpha 0xFF.
                val chosenColor = text?.color()?.let { ColorValue(AndroidColor.red(it), AndroidColor.green(it), AndroidColor.blue(it), AndroidColor.alpha(it)) }
                // With a text item, alignment maps by ordinal, so both alignment enums must list
                // their entries in the same order. Size is the item's relative size times page
                // height, so 0.05 × 1200 = 60. Without an item the template values stand, and the
                // position's extra value is the template font size.
                TextLayerDomainModelWithPositionDomainModel(
                    CartItemTextLayerDomainModel(
                        id, frameId, index, designInfoId, text?.text() ?: layer.text.orEmpty(), layer.hint,
                        text?.let { TextAlignment.entries[it.alignment().ordinal] } ?: TextAlignment.valueOf(layer.style.alignment.name),
                        text?.let { it.size * pageHeight } ?: layer.font.size, layer.font.size, chosenColor ?: colorValue, colorValue,
                        text?.fontName ?: layer.font.name, layer.font.name, layer.lineHeight, "text", layer.font.url, layer.rotation, null,
                    ),
                    positionOf(layer.position, layer.font.size),
                )
            }
            else -> throw IllegalArgumentException("Unknown layer: $layer")
        }
    }

    /**
     * A null design still yields one palette at index 0 with no fonts. Text elements whose font
     * resolves to no typeface are left out. A font used by several elements appears
     * once per element.
     */
    private suspend fun loadTypefaces(
        design: WelraNixDomainModel?,
    ): List<FontPaletteContentUiState> {
        // Text layers are collected across all pages in page order, and each typeface is looked up
        // through the capabilities service by font name.
        val fonts = design?.let { model ->
            model.pages
                .map { page -> (page as DesignPageDomainModel).layers }
                .flatten()
                .filterIsInstance<PageTextLayerDomainModel>()
                .mapNotNull { element ->
                    designerCapabilitiesService.getTypeface(
                        element.font.name,
                    )?.let { typeface ->
                        FontContentUiState(
                            element.font.name,
                            typeface,
                            true,
                        )
                    }
                }
        }

        return listOf(
            FontPaletteContentUiState(
                0,
                fonts ?: emptyList(),
            ),
        )
    }

    private suspend fun collectLayers(result: Outcome<*>) {
        // Typeface loading runs on the IO dispatcher, and postValue hands the result to the main
        // thread.
        withContext(Dispatchers.IO) {
            if (result is Success<*>) {
                val palettes = loadTypefaces(result.data as WelraNixDomainModel?)
                // loadTypefaces always returns exactly one palette, so this posts that palette and
                // never null.
                fontLiveData.postValue(palettes.firstOrNull())
            }
        }
    }

    /**
     * The when has no else branch, so it relies on ViewLayer having exactly these three subtypes.
     * Adding another subtype stops this from compiling until it is mapped.
     */
    companion object {
        fun toTool(layer: ViewLayer): EditorTool {
            return when (layer) {
                is ImageViewLayer -> NoneTool()
                is TextViewLayer -> EditTool(null, 1)
                is AssetViewLayer -> FilterTool(null, 1)
            }
        }
    }
}
