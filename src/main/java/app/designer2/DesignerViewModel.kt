package app.designer2

import android.graphics.Typeface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.p1_2
import app.cart.CartOps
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
import app.fonts.EmptyFontState
import app.fonts.FontContentUiState
import app.fonts.FontPaletteContentUiState
import app.fonts.FontSelectorState
import app.pdfupload2.PdfService
import catalog.CatalogRepository
import com.google.android.gms.internal.measurement.z3_2
import common.launchInScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import progress.Outcome
import progress.Success
import app.textlayer.TextElement
import usecase.CartItemUseCase

class DesignerViewModel(
    val draftId: String?,
    val productId: String,
    val designId: String,
    val productPageId: String,
    val getCartItemUseCase: CartItemUseCase,
    val catalogRepository: CatalogRepository,
    val cartService: CartOps,
    val pdfService: PdfService,
    val designerCapabilitiesService: p1_2,
    val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Reading this or loadJob before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var designState: ViewLayer

    lateinit var loadJob: Job

    private val typefaceState = MutableStateFlow<Typeface?>(null)
    val typefaceStateView: StateFlow<Typeface?> = typefaceState

    private val fontLiveData =
        MutableLiveData<FontPaletteContentUiState?>()
    val fontLiveDataView: LiveData<FontPaletteContentUiState?> =
        fontLiveData

    val layoutState = MutableStateFlow<FontSelectorState>(EmptyFontState)

    val colorState = MutableStateFlow<FontSelectorState>(EmptyFontState)
    val colorStateView: StateFlow<FontSelectorState> = colorState

    val textColorLiveData = MutableLiveData<TextColor>()
    val textColorLiveDataView: LiveData<TextColor> =
        textColorLiveData

    val isDraft: Boolean = draftId != null

    init {
        launchInScope(this) {
            collectLayers(catalogRepository.getWelraNix(productId, designId))
        }
    }

    /**
     * A null design still yields one palette at index 0 with no fonts. Text elements whose family
     * and style resolve to no typeface are left out. A family used by several elements appears
     * once per element.
     */
    private suspend fun loadTypefaces(
        design: WelraNixDomainModel?,
    ): List<FontPaletteContentUiState> {
        val fonts = design?.let { model ->
            z3_2.D(model)
                .map { page -> page.content.items }
                .flatten()
                .filterIsInstance<TextElement>()
                .mapNotNull { element ->
                    designerCapabilitiesService.v(
                        element.font.family,
                        element.font.style,
                    )?.let { typeface ->
                        FontContentUiState(
                            element.font.family,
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
        // The work runs on the IO dispatcher, so postValue is needed here, because
        // LiveData.setValue throws when called off the main thread.
        withContext(Dispatchers.IO) {
            // Any non-Success outcome posts nothing and leaves the font palette unset.
            if (result is Success<*>) {
                val palettes = loadTypefaces(result.data as WelraNixDomainModel?)
                // loadTypefaces always returns exactly one palette, so this never posts null.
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
