/*
 * Sets up the designer screen's views and handles its events from one function-typed class, where
 * the mode chooses the branch that runs. Each branch casts the incoming value to the type it
 * expects: a binding, a color, close, alignment or font payload, a tool type, a filter, a load
 * outcome, a filter list or a Boolean. Branches create further instances with other modes, for
 * example 2 and 10 give their lists the callbacks of modes 12 and 13. On a successful load, mode
 * 14 runs modes 1, 4, 2 and 10 through requireBinding. Branches share state only through fragment
 * fields such as the adapters, pagesInitialized and productSize.
 */
package app.designer2

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.alignment.AlignmentTool
import app.cart5.CloseEvent
import app.cropimage.TextLayerView
import app.designer.layers.AssetViewLayer
import app.designer.layers.TextViewLayer
import app.editor.tool.EditorTool
import app.editor.tool.FilterTool
import app.editor.tool.TextTool
import app.editor.tool.ToolType
import app.filters.toColorFilter
import app.fonts.FontMetaData
import app.list.ItemRenderer
import app.list.RaldaVoAdapter
import app.list.collectionDelegate
import app.pages.PageDesignDelegate
import app.palette.TextColorState
import progress.CartListLoading
import progress.ErrorFailure
import progress.Outcome
import progress.Progress
import progress.Success
import app.textlayer.ProductSize
import app.checkout2.ScreenLambda
import app.ui.StateLayoutAction
import app.ui.actions.OnClickAction
import app.ui.binding.BindingActionPair
import app.ui.binding.DesignerBinding
import app.ui.binding.ToolbarAction
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import com.stripe.android.paymentsheet.verticalmode.f_2
import kotlinx.coroutines.launch

/**
 * Binding setup and event callbacks of [DesignerFragment]; [mode] selects which one runs.
 */
class DesignerCallback(private val fragment: DesignerFragment, private val mode: Int) : (Any?) -> Unit {

    /**
     * Each cast throws ClassCastException when the value is not the type that branch expects. Any
     * mode outside 0 to 15 falls to the final branch, which expects a Boolean.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val binding = value as DesignerBinding
                val retryAction = DesignerAction(fragment, 1)
                // The retry button is looked up inside the state layout, so its listener is
                // attached only when that view exists.
                binding.stateLayout.findViewById<Button>(R.id.orderRetryButton)
                    ?.setOnClickListener(OnClickAction(3, retryAction))
                binding.headerButton.setOnClickListener(DesignerClickListener(fragment, 0))
                val actionButton = binding.actionButton
                // The label shows "save" when a cart item is being edited and "add to cart"
                // otherwise.
                actionButton.text = if (fragment.editedCartItem != null) {
                    fragment.getString(R.string.catalog_designer_save)
                } else {
                    fragment.getString(R.string.catalog_designer_add_to_cart)
                }
                actionButton.setOnClickListener(DesignerClickListener(fragment, 1))
            }

            // Runs on every successful load, so the content is shown and both tool buttons get
            // fresh listeners each time.
            1 -> {
                val binding = value as DesignerBinding
                binding.stateLayout.showContent()
                binding.leftToolButton.setOnClickListener(DesignerClickListener(fragment, 2))
                binding.rightToolButton.setOnClickListener(DesignerClickListener(fragment, 3))
            }

            2 -> {
                val binding = value as DesignerBinding
                val recyclerView = binding.toolsRecyclerView
                recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
                // Stored on the fragment so other code can submit tool items later. The item
                // renderer is given a mode-12 callback.
                val adapter = RaldaVoAdapter(1)
                val onToolSelected = DesignerCallback(fragment, 12)
                adapter.addDelegates(collectionDelegate(ItemRenderer(onToolSelected, 5)))
                fragment.toolsAdapter = adapter
                recyclerView.adapter = adapter
            }

            3 -> {
                val binding = value as DesignerBinding
                binding.designerFeaturesContainerHeader.visibility = View.VISIBLE
                binding.designerFeaturesTitle.text = fragment.getString(R.string.catalog_designer_text_edit)
            }

            // Builds the page pager. It must run before mode 14 submits page designs, because that
            // call uses the adapter stored here.
            4 -> {
                val binding = value as DesignerBinding
                val pager = binding.pagesViewPager
                pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // ViewPager2 keeps up to four pages on each side of the visible one attached, so
                // nearby pages are not rebuilt when swiping.
                pager.offscreenPageLimit = 4
                val adapter = RaldaVoAdapter(1)
                val onPageBound = ScreenLambda(11, binding, fragment)
                val onPageAction = f_2(fragment, 2)
                val firstPageAction = DesignerAction(fragment, 14)
                val secondPageAction = DesignerAction(fragment, 15)
                adapter.addDelegates(
                    collectionDelegate(PageDesignDelegate(onPageBound, onPageAction, firstPageAction, secondPageAction))
                )
                pager.registerOnPageChangeCallback(PageSelectedListener(fragment, binding, pager))
                fragment.pageDesignAdapter = adapter
                pager.adapter = adapter
            }

            5 -> {
                // Saves an undo step, then changes the color on the text controller's own scope
                // and dispatcher. The event is logged even when no design is current.
                val color = (value as TextColorState).color
                val design = fragment.multipleDesignHelper.currentDesign()
                if (design != null) {
                    design.saveHistory()
                    val textController = design.textController
                    textController.scope.launch(textController.dispatcher) {
                        textController.updateTextColor(color)
                    }
                }
                val eventLogger = fragment.eventLogger
                val catalogName = fragment.catalog.name
                val productId = fragment.productId
                // Formats the ARGB int as eight upper-case hex digits: 0xFF0000FF gives
                // "#FF0000FF", and -1 gives "#FFFFFFFF".
                val colorHex = String.format("#%08X", color)
                val designId = fragment.designId
                eventLogger.logEvent(
                    "ui_printDesigner_footerToolbarToolTapped",
                    mapOf(
                        "catalogName" to catalogName,
                        "color" to colorHex,
                        "designId" to designId,
                        "printProductId" to productId,
                        "toolId" to "text_color"
                    )
                )
            }

            6 -> {
                val close = value as CloseEvent
                // When the last state is to be restored, the photo picker is reopened. One of two
                // events is then logged, depending on shouldShowAssetsErrorToast.
                if (close.shouldRestoreLastState) {
                    fragment.openPhotoPicker(true)
                    if (close.shouldShowAssetsErrorToast) {
                        val eventLogger = fragment.eventLogger
                        val productId = fragment.productId
                        val productPageId = fragment.productPageId
                        eventLogger.logEvent(
                            "ui_miniGallery_placeholder_addPhotosTapped",
                            mapOf("printProductId" to productId, "productPageConfigId" to productPageId)
                        )
                    } else {
                        val eventLogger = fragment.eventLogger
                        val productId = fragment.productId
                        val productPageId = fragment.productPageId
                        eventLogger.logEvent(
                            "ui_miniGallery_addPhotosTapped",
                            mapOf("printProductId" to productId, "productPageConfigId" to productPageId)
                        )
                    }
                } else {
                    // Nothing left to keep: drop the design, otherwise rebuild its pages.
                    if (fragment.multipleDesignHelper.selectedAsset() == null &&
                        fragment.multipleDesignHelper.selectedLayer() !is TextViewLayer
                    ) {
                        fragment.removeDesign(false)
                    } else {
                        fragment.multipleDesignHelper.currentDesign()?.autoGeneratePages()
                    }
                    // The gallery is marked closed only on this path; the restore path leaves
                    // isMiniGalleryOpen unchanged.
                    fragment.isMiniGalleryOpen = false
                    if (fragment.multipleDesignHelper.selectedLayer() is AssetViewLayer) {
                        // When an asset layer is selected, the first element of the selected photo
                        // pair, if there is one, is added.
                        fragment.miniGalleryBottomSheetViewModel.selectedPhoto.value?.first?.let {
                            fragment.addPhoto(it)
                        }
                    }
                }
            }

            7 -> {
                val alignment = value as AlignmentTool
                val helper = fragment.multipleDesignHelper
                val type = alignment.type
                val design = helper.currentDesign()
                // Follows the same pattern as mode 5: history is saved and the alignment is
                // updated asynchronously. Nothing happens when no design is current.
                if (design != null) {
                    design.saveHistory()
                    val textController = design.textController
                    textController.scope.launch(textController.dispatcher) {
                        textController.updateTextAlignment(type)
                    }
                }
            }

            8 -> {
                // The first two components of FontMetaData are passed as the typeface and the
                // style.
                val (typeface, style) = value as FontMetaData
                fragment.applyFont(typeface, style)
            }

            // Opens text editing. It shows the same header as mode 3, then applies toolbar
            // bindings 9 and 7, hides the panels and updates the toolbar before wiring the text
            // input.
            9 -> {
                val binding = value as DesignerBinding
                binding.designerFeaturesContainerHeader.visibility = View.VISIBLE
                binding.designerFeaturesTitle.text = fragment.getString(R.string.catalog_designer_text_edit)
                fragment.requireBinding(ToolbarAction(9))
                fragment.requireBinding(ToolbarAction(7))
                fragment.hideToolPanels()
                fragment.updateToolbar()
                val layer = fragment.multipleDesignHelper.currentDesign()?.textController?.currentLayer()
                // Text is taken only from a text layer. Any other layer, or no layer, gives "" to
                // the input setup.
                val text = (if (layer is TextViewLayer) (layer.view as TextLayerView).state.text else null) ?: ""
                val showTextInput = DesignerAction(fragment, 11)
                val updateText = DesignerTextAction(fragment, text, 4)
                fragment.requireBinding(BindingActionPair(showTextInput, updateText, 1))
                fragment.requireBinding(EditTextSetup(fragment, text, 0))
            }

            10 -> {
                val binding = value as DesignerBinding
                val recyclerView = binding.filtersRecyclerView
                recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = RaldaVoAdapter(1)
                val onFilterSelected = DesignerCallback(fragment, 13)
                adapter.addDelegates(collectionDelegate(ItemRenderer(onFilterSelected, 6)))
                fragment.designerSelectFilterAdapter = adapter
                recyclerView.adapter = adapter
            }

            11 -> {
                val binding = value as DesignerBinding
                binding.designerTextInputLayout.visibility = View.GONE
                val textInput = binding.designerTextInput
                textInput.visibility = View.GONE
                // Detaching the watcher means edits made while the field is hidden no longer
                // notify it.
                textInput.removeTextChangedListener(fragment.textWatcher)
            }

            12 -> {
                val toolType = value as ToolType
                val toolState = fragment.designerViewModel.toolState
                // Ordinals 0 to 4 become text tools and 5 to 10 become filter tools, so ordinal 6
                // yields a FilterTool. Any higher ordinal throws NoWhenBranchMatchedException.
                val tool: EditorTool = when (toolType.ordinal) {
                    0, 1, 2, 3, 4 -> TextTool(toolType, 2)
                    5, 6, 7, 8, 9, 10 -> FilterTool(toolType, 2)
                    else -> throw NoWhenBranchMatchedException()
                }
                toolState.value = tool
            }

            13 -> {
                val filter = value as DesignerFilterUiModel
                val filterId = filter.filterId
                val filters = fragment.designerViewModel.filters
                // Each entry with the tapped id is marked selected and every other entry is
                // cleared. A null list stays null.
                filters.value = filters.value?.map { it.copy(isSelected = it.filterId == filterId) }
                val helper = fragment.multipleDesignHelper
                // The id must exist in filterManager.filters, because the non-null assertion
                // throws otherwise.
                val filterModel = fragment.filterManager.filters.find { it.id == filterId }!!
                helper.applyFilter(filterId, filterModel.toColorFilter())
            }

            14 -> {
                // Turns a load outcome into a state-layout view. Progress shows with a mode-14
                // layout action.
                val outcome = value as Outcome<*>
                when (outcome) {
                    is ErrorFailure -> fragment.binding.stateLayout.showError()
                    is CartListLoading -> fragment.binding.stateLayout.showLoading(null)
                    is Progress -> fragment.binding.stateLayout.showProgress(StateLayoutAction(14))
                    is Success<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        val pages = (outcome.data as List<DesignerItemPageUiModel>?) ?: emptyList()
                        // Mode 1 runs on every success, so the content is shown and the tool
                        // buttons are rebound.
                        fragment.requireBinding(DesignerCallback(fragment, 1))
                        val pagesInitialized = fragment.pagesInitialized
                        // The pager and tool lists are only set up on the first successful load.
                        if (!pagesInitialized.get()) {
                            // The size comes from the first page, so the first successful load
                            // must carry at least one page. ProductSize takes the height before
                            // the width.
                            val width = pages.first().design.width
                            val height = pages.first().design.height
                            fragment.productSize = ProductSize(height, width)
                            // Order matters here: mode 4 creates pageDesignAdapter before
                            // submitItems below uses it. Modes 2 and 10 build the tool and filter
                            // lists.
                            fragment.requireBinding(DesignerCallback(fragment, 4))
                            val isCards = fragment.catalog.name == "cards"
                            fragment.requireBinding(DesignerBindingAction(isCards, fragment))
                            fragment.requireBinding(DesignerCallback(fragment, 2))
                            fragment.requireBinding(DesignerCallback(fragment, 10))
                            fragment.pageDesignAdapter.submitItems(pages.map { it.design })
                            // Set only after setup finishes, so every later success skips straight
                            // to the card check.
                            pagesInitialized.set(true)
                        }
                        // Card pages are set up on every success for the "cards" catalog, not just
                        // the first one.
                        if (fragment.catalog.name == "cards") {
                            fragment.setupCardPages()
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            15 -> {
                @Suppress("UNCHECKED_CAST")
                val filters = value as List<Any>
                // Needs mode 10 to have run first, because that mode creates
                // designerSelectFilterAdapter.
                fragment.designerSelectFilterAdapter.submitItems(filters)
            }

            else -> {
                // Only true triggers a reopen; false does nothing.
                if (value as Boolean) {
                    fragment.onReopen()
                }
            }
        }
    }
}
