/*
 * Runs a screen for editing a multi-page product design made of photo and text items, then saving
 * it and moving on to the cart or an upgrade offer. onAttach reads the launch arguments and builds
 * the page helper and every view model; the lateinit fields must be set before subscribeUi and
 * observeViewModels run. subscribeUi starts page loading, and observeViewModels hands the loaded
 * pages to MultipleDesignHelper, which reports photo and text taps back through
 * onImageItemSelected and designerCallbacks. designerViewModel.editState is the shared switch: a
 * non-null value shows the photo-edit tools and null resets them. Images picked in the activity
 * come back through mainViewModel into replaceSelectedImage, and the validate button ends in
 * saveDesign.
 */
package com.quarera.pelredor.ui.catalog.soldeto.designer

import app.list.RaldaVoAdapter
import app.alignment.AlignmentViewModel
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.scoped.BaseFragment
import app.catalog.data.ProductRepository
import app.designer2.DesignerCapabilitiesService
import cart.CartItemsUseCase
import customdesigns.DesignRepository
import files.StorageManager
import org.koin.android.ext.android.get
import com.quarera.pelredor.R
import com.quarera.pelredor.databinding.FragmentDesignerBinding
import com.quarera.pelredor.ui.main.MainActivity
import pelredor.main.MainViewModel
import main.PhotoPickerDelegate
import kotlin.properties.Delegates
import designer.DesignerCallbacks
import app.designer2.DesignerViewModel
import app.designer2.DesignerViewModelFactory
import app.crop.view.AdjustmentType
import designitems.ImageDesignItem
import designitems.TextDesignItem
import designviews.DesignImageView
import designviews.DesignTextView
import extensions.repeatOnResume
import extensions.repeatOnStart
import app.feature.PaymentFlow
import app.install.AnalyticsTracker
import app.editor.tool.FilterTool
import app.fonts.FontsSuccess
import app.fonts.FontsViewModel
import images.ImageSelection
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import longpress.LongPressableDesignHelper
import app.cart5.MiniGalleryBottomSheetFragment
import app.cart5.CartViewModel
import app.cart5.CartViewModelFactory
import multidesign.EditState
import multidesign.MultipleDesignHelper
import pageindicator.PageIndicatorItem
import products.ProductCategory
import app.crop.view.CropRanges
import app.palette.ColorSelectionViewModel
import app.palette.ColorSelectionViewModelFactory
import app.textsize.TextSizeBottomSheetFragment
import textsize.TextSizeViewModel
import navigation.ProductUpSaleBottomSheet
import ui.fragment.FragmentViewBindingHolder

class DesignerFragment : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this); it loads the pages, holds editState
     * and saves the design.
     */
    lateinit var designerViewModel: DesignerViewModel
    /**
     * Its cartState supplies the image count shown by the mini gallery and, while started,
     * triggers a page indicator refresh on every emission.
     */
    lateinit var miniGalleryBottomSheetViewModel: CartViewModel
    lateinit var textColorViewModel: ColorSelectionViewModel
    lateinit var textSizeViewModel: TextSizeViewModel
    lateinit var alignmentViewModel: AlignmentViewModel
    lateinit var fontsViewModel: FontsViewModel
    /**
     * Any of these adapters left unassigned is tolerated only where the code checks isInitialized,
     * as updatePageIndicators does for pageIndicatorAdapter.
     */
    lateinit var thumbnailMiniGalleryTabAdapter: RaldaVoAdapter
    lateinit var pageIndicatorAdapter: RaldaVoAdapter
    lateinit var alignmentBottomSheetAdapter: RaldaVoAdapter
    lateinit var fontsBottomSheetAdapter: RaldaVoAdapter
    /**
     * Scoped to the activity, so its loading flag and picked-image stream are shared with
     * MainActivity.
     */
    lateinit var mainViewModel: MainViewModel
    lateinit var longPressableDesignHelper: LongPressableDesignHelper
    lateinit var multipleDesignHelper: MultipleDesignHelper
    /**
     * The three ids below are required launch arguments; onAttach throws IllegalArgumentException
     * if any is absent.
     */
    lateinit var designId: String
    lateinit var productId: String
    lateinit var productPageId: String
    var cartItemId: String? = null
    /**
     * The upgrade offer in onValidateClicked appears only when these three values are non-null and
     * the product counts as a card.
     */
    var premiumProductId: String? = null
    var offsetPriceForUpgradeToPremiumProduct: Float? = null
    var currency: String? = null
    var isEditingImage: Boolean = false
    /**
     * Read from a feature flag in subscribeUi; it decides between the mini gallery and the system
     * photo picker when a photo slot is tapped.
     */
    var isMiniGalleryEnabled: Boolean = false
    var pendingImageSelection: ImageSelection? = null
    var longPressEnabledSizeFilter: InputFilter.LengthFilter? = null

    /**
     * Holds the view binding; getViewBinding reads it through requireBinding, while updateBinding
     * passes a block to withBinding.
     */
    val viewBindingManager = FragmentViewBindingHolder<FragmentDesignerBinding>()

    // Stored from the "minDpi" argument.
    var maxDpi: Int by Delegates.notNull()

    /**
     * Owns the features grid adapter and the text-tap handler that observeViewModels passes to
     * setPages.
     */
    val designerCallbacks = DesignerCallbacks(this)
    val alignmentHasStarted = AtomicReference(false)

    /**
     * Registered in onAttach on the helper's designState, so every change to the design content
     * refreshes the page dots.
     */
    val designStateObserver = Observer<Any?> {
        updatePageIndicators()
    }

    /**
     * Only the first URI is used; a null or empty list does nothing.
     */
    val pickedImageObserver = Observer<List<Uri>> { uris ->
        val uri = uris?.firstOrNull()
        if (uri != null) {
            replaceSelectedImage(uri)
        }
    }

    /**
     * Registered at the end of observeViewModels and removed in onStop; it closes the soft
     * keyboard whenever any child dialog, such as one of the bottom sheets, attaches.
     */
    val fragmentOnAttachListener = FragmentOnAttachListener { _, fragment ->
        if (fragment is DialogFragment) {
            hideKeyboard()
        }
    }

    val onDesignItemChanged: () -> Unit = {
        updatePageIndicators()
    }

    fun getViewBinding(): FragmentDesignerBinding {
        return viewBindingManager.requireBinding
    }

    /**
     * The undo state is saved before the font change is launched on the controller's own scope and
     * dispatcher, so the change runs asynchronously. With no current designer, nothing is applied,
     * but fontsViewModel still records the font as selected.
     */
    fun applyFont(name: String, typeface: Typeface) {
        val helper = multipleDesignHelper
        val designer = helper.currentDesigner()
        if (designer != null) {
            designer.saveUndoState()
            val controller = designer.controller
            controller.scope.launch(controller.dispatcher) {
                controller.applyFont(name, typeface)
            }
        }
        // True only when selectedTextSettings is non-null and its second value is exactly true; no
        // selected text gives false.
        val isAppliedToAll = helper.selectedTextSettings()?.second == true
        fontsViewModel.setAppliedToAll(isAppliedToAll)
        fontsViewModel.selectFont(name)
    }

    fun hideFeatures() {
        getViewBinding().designerFeaturesRecyclerView.visibility = View.GONE
    }

    /**
     * Each dismiss helper looks the sheet up by its tag; a missing sheet or one of another type
     * does nothing, and any Throwable is logged rather than rethrown.
     */
    fun dismissFontsBottomSheet() {
        try {
            (childFragmentManager.findFragmentByTag("FontsBottomSheetDialogFragment") as? DialogFragment)?.dismiss()
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
        }
    }

    fun dismissMiniGalleryBottomSheet() {
        try {
            (childFragmentManager.findFragmentByTag("MiniGalleryBottomSheetDialogFragment") as? DialogFragment)?.dismiss()
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
        }
    }

    /**
     * Clearing the listeners matters because showSlider adds a new listener on each call; without
     * this, older listeners would keep applying values for the previous adjustment type.
     */
    fun hideSlider() {
        getViewBinding().designerSliderView.apply {
            visibility = View.GONE
            slider.clearOnChangeListeners()
        }
    }

    fun dismissAlignmentBottomSheet() {
        try {
            (childFragmentManager.findFragmentByTag("AlignmentBottomSheetDialogFragment") as? DialogFragment)?.dismiss()
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
        }
    }

    fun dismissTextColorBottomSheet() {
        try {
            (childFragmentManager.findFragmentByTag("TextColorSelectionBottomSheetDialogFragment") as? DialogFragment)?.dismiss()
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
        }
    }

    fun dismissTextSizeBottomSheet() {
        try {
            (childFragmentManager.findFragmentByTag("TextSizeBottomSheetDialogFragment") as? DialogFragment)?.dismiss()
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
        }
    }

    /**
     * Detaching the click listeners keeps a hidden validate bar from running stale handlers.
     */
    fun hideValidateView() {
        getViewBinding().designerValidateView.apply {
            visibility = View.GONE
            cancelButton.setOnClickListener(null)
            applyButton.setOnClickListener(null)
        }
    }

    /**
     * Each visibility check is false when no sheet has that tag, so it can be called before any
     * sheet was ever shown.
     */
    fun isFontsBottomSheetVisible(): Boolean {
        return (childFragmentManager.findFragmentByTag("FontsBottomSheetDialogFragment") as? DialogFragment)?.isVisible == true
    }

    fun isAlignmentBottomSheetVisible(): Boolean {
        return (childFragmentManager.findFragmentByTag("AlignmentBottomSheetDialogFragment") as? DialogFragment)?.isVisible == true
    }

    fun isTextColorBottomSheetVisible(): Boolean {
        return (childFragmentManager.findFragmentByTag("TextColorSelectionBottomSheetDialogFragment") as? DialogFragment)?.isVisible == true
    }

    fun isTextSizeBottomSheetVisible(): Boolean {
        return (childFragmentManager.findFragmentByTag("TextSizeBottomSheetDialogFragment") as? DialogFragment)?.isVisible == true
    }

    /**
     * Setting a fresh non-null EditState triggers the collector in observeViewModels that shows the
     * photo-edit features.
     */
    fun replaceSelectedImage(uri: Uri) {
        multipleDesignHelper.replaceImage(uri)
        designerViewModel.editState.value = EditState()
        // The EditState set above emits before this flag is cleared.
        isEditingImage = false
    }

    fun updateBinding(block: FragmentDesignerBinding.() -> Unit) {
        viewBindingManager.withBinding(block)
    }

    /**
     * Runs when editState becomes non-null. It hides the text and adjustment controls, closes
     * every text-related sheet, and then fills the features grid with the photo-edit options, so
     * only one tool panel is open at a time.
     */
    fun showPhotoEditFeatures() {
        updateBinding { designerTextInputLayout.visibility = View.GONE }
        hideValidateView()
        hideSlider()
        getViewBinding().designerFilterRecyclerView.visibility = View.GONE
        hideKeyboard()
        updateBinding { designerFeaturesContainer.visibility = View.VISIBLE }
        dismissTextColorBottomSheet()
        dismissTextSizeBottomSheet()
        dismissFontsBottomSheet()
        dismissAlignmentBottomSheet()
        val title = resources.getString(R.string.catalog_designer_photo_edit)
        updateBinding { designerFeaturesContainerHeaderTitle.text = title }
        // The grid's items come from the options of a FilterTool built with these arguments;
        // resetFeatures does not clear them.
        designerCallbacks.featuresAdapter.submitItems(FilterTool(null, 1).options)
        getViewBinding().designerFeaturesRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Guarded by the binding check because it is called from observers and helper callbacks that
     * can fire while no view exists. It leaves the features container and grid visible and blanks
     * the header title.
     */
    fun resetFeatures() {
        if (viewBindingManager.binding != null) {
            updateBinding { designerFeaturesContainerHeaderTitle.text = "" }
            hideSlider()
            hideValidateView()
            updateBinding { designerTextInputLayout.visibility = View.GONE }
            hideSlider()
            hideValidateView()
            getViewBinding().designerFilterRecyclerView.visibility = View.GONE
            hideKeyboard()
            updateBinding { designerFeaturesContainer.visibility = View.VISIBLE }
            updateBinding { designerFeaturesRecyclerView.visibility = View.VISIBLE }
        }
    }

    /**
     * Called for every slider change. Each event saves its own undo state and then launches the
     * setter on the controller's scope, so dragging from 0.2 to 0.5 through three events records
     * three undo states. Nothing happens when there is no current designer.
     */
    fun applySliderValue(type: AdjustmentType, value: Float) {
        when (type) {
            AdjustmentType.BRIGHTNESS -> {
                val designer = multipleDesignHelper.currentDesigner()
                if (designer != null) {
                    designer.saveUndoState()
                    val controller = designer.controller
                    controller.scope.launch(controller.dispatcher) { controller.setBrightness(value) }
                }
            }
            AdjustmentType.CONTRAST -> {
                val designer = multipleDesignHelper.currentDesigner()
                if (designer != null) {
                    designer.saveUndoState()
                    val controller = designer.controller
                    controller.scope.launch(controller.dispatcher) { controller.setContrast(value) }
                }
            }
            AdjustmentType.SATURATION -> {
                val designer = multipleDesignHelper.currentDesigner()
                if (designer != null) {
                    designer.saveUndoState()
                    val controller = designer.controller
                    controller.scope.launch(controller.dispatcher) { controller.setSaturation(value) }
                }
            }
        }
    }

    /**
     * The tag check prevents a second copy of the sheet. The four lambdas are, in order: open the
     * single-image picker; replace the selected image and then run the caller's hook; open the
     * multi-image picker; and reset the selection without keeping changes.
     */
    fun openMiniGallery(onImagePicked: () -> Unit) {
        if (childFragmentManager.findFragmentByTag("MiniGalleryBottomSheetDialogFragment") != null) {
            return
        }
        val productId = productId
        val productPageId = productPageId
        val images = (miniGalleryBottomSheetViewModel.cartState.value.unwrap() as List<*>?)
        // Falls back to 0 when cartState unwraps to null.
        val imageCount = images?.size ?: 0
        val cartService = cartViewModel()
        val photoRepository = app.galleryRepository()
        MiniGalleryBottomSheetFragment(
            productId,
            productPageId,
            imageCount,
            cartService,
            photoRepository,
            { launchPhotoPicker(false) },
            { uri: Uri ->
                replaceSelectedImage(uri)
                onImagePicked()
            },
            { launchPhotoPicker(true) },
            { resetSelection(false) },
        ).show(childFragmentManager, "MiniGalleryBottomSheetDialogFragment")
    }

    /**
     * A photo slot tapped: its photo is edited, and a photo for it is picked from the mini gallery
     * (closed once one is picked) or, without it, from the system's photo picker.
     */
    fun onImageItemSelected(item: ImageDesignItem) {
        isEditingImage = true
        designerViewModel.editState.value = EditState()
        if (isMiniGalleryEnabled) {
            // The hook closes the gallery once a photo is chosen, because the second lambda in
            // openMiniGallery runs replaceSelectedImage first.
            openMiniGallery { dismissMiniGalleryBottomSheet() }
        } else {
            launchPhotoPicker(false)
        }
    }

    fun launchPhotoPicker(allowMultiple: Boolean) {
        // Returns early while loadingState is true, so repeated taps do not stack picker launches.
        // The hosting activity must implement PhotoPickerDelegate, or the cast below throws
        // ClassCastException.
        if (mainViewModel.loadingState.value == true) {
            return
        }
        mainViewModel.loading.value = true
        (requireActivity() as PhotoPickerDelegate).launchMediaPicker(allowMultiple)
    }

    /**
     * Reads the current adjustment from the selected item's DesignImageView state. requireNotNull
     * throws IllegalArgumentException when there is no designer or selection, or when the
     * selection is not an ImageDesignItem, so callers should show the slider only while a photo is
     * selected.
     */
    fun showSlider(type: AdjustmentType) {
        val currentValue: Float = when (type) {
            AdjustmentType.BRIGHTNESS -> {
                val item = multipleDesignHelper.currentDesigner()?.controller?.selectedItem()
                val brightness = if (item is ImageDesignItem) (item.view as DesignImageView).state.adjustments.brightness else null
                requireNotNull(brightness).toFloat()
            }
            AdjustmentType.CONTRAST -> {
                val item = multipleDesignHelper.currentDesigner()?.controller?.selectedItem()
                val contrast = if (item is ImageDesignItem) (item.view as DesignImageView).state.adjustments.contrast else null
                requireNotNull(contrast).toFloat()
            }
            AdjustmentType.SATURATION -> {
                val item = multipleDesignHelper.currentDesigner()?.controller?.selectedItem()
                val saturation = if (item is ImageDesignItem) (item.view as DesignImageView).state.adjustments.saturation else null
                requireNotNull(saturation).toFloat()
            }
        }
        val range = when (type) {
            AdjustmentType.BRIGHTNESS -> CropRanges.rotationRange
            AdjustmentType.CONTRAST -> CropRanges.scaleRange
            AdjustmentType.SATURATION -> CropRanges.zoomRange
        }
        // The range is set before the value; each call adds one change listener, which hideSlider
        // removes.
        updateBinding {
            designerSliderView.visibility = View.VISIBLE
            designerSliderView.slider.apply {
                valueFrom = range.start
                valueTo = range.endInclusive
                value = currentValue
                addOnChangeListener { _, newValue, _ -> applySliderValue(type, newValue) }
            }
        }
    }

    /**
     * Does nothing if the sheet is already visible or no text item is selected. The selected
     * text's current size is re-applied to the helper and the sheet's view model before showing,
     * and requireNotNull throws if that size is null.
     */
    fun showTextSizeBottomSheet() {
        if (!isTextSizeBottomSheetVisible()) {
            val helper = multipleDesignHelper
            if (helper.selectedTextSettings() != null) {
                val textSettings = requireNotNull(helper.selectedTextSettings())
                val textSize = requireNotNull(textSettings.first)
                helper.setTextSize(textSize)
                textSizeViewModel.setTextSize(textSize)
                // The second callback saves an undo state and the third clears the current
                // designer; both then reset the features.
                TextSizeBottomSheetFragment(
                    { size: Float -> helper.setTextSize(size) },
                    {
                        helper.currentDesigner()?.saveUndoState()
                        resetFeatures()
                    },
                    {
                        helper.currentDesigner()?.clear()
                        resetFeatures()
                    },
                ).show(childFragmentManager, "TextSizeBottomSheetDialogFragment")
            }
        }
    }

    /**
     * Both lateinit checks are needed because the observers can fire before onAttach and view
     * setup have assigned everything. hasContent compares page.index from the design state with
     * each page's position in the loaded list. For example, with three loaded pages and items only
     * on the page whose index is 2, only the third dot has content, and a dot is selected when its
     * id equals selectedPageId.
     */
    fun updatePageIndicators() {
        if (this::multipleDesignHelper.isInitialized && this::pageIndicatorAdapter.isInitialized) {
            val designContent = multipleDesignHelper.designState.value?.first
            val filledPageIndexes = designContent?.pages
                ?.filter { page -> page.items.isNotEmpty() }
                ?.map { page -> page.index }
                ?: emptyList()
            val adapter = pageIndicatorAdapter
            // If pages are not loaded yet, the adapter is given no items.
            val items = designerViewModel.pages.value?.unwrap()?.mapIndexed { index, page ->
                val pageId = page.id
                val isSelected = pageId == multipleDesignHelper.selectedPageId
                val hasContent = filledPageIndexes.contains(index)
                PageIndicatorItem(pageId, isSelected, hasContent)
            }
            adapter.submitItems(items.orEmpty())
        }
    }

    fun applyImageToAllPages(enabled: Boolean) {
        // Returns without changes if nothing is selected or the selection has no image id.
        val imageId = multipleDesignHelper.selectedItem()?.image()?.imageId() ?: return
        multipleDesignHelper.setImageForAllPages(enabled, imageId, true)
    }

    /**
     * keepChanges is passed to clearSelection; the onValidateClicked path passes true, and the
     * mini gallery's reset callback passes false.
     */
    fun resetSelection(keepChanges: Boolean) {
        isEditingImage = false
        val helper = multipleDesignHelper
        helper.clearSelection(keepChanges)
        helper.currentDesigner()?.controller?.selectedItem()?.unselect()
        val viewModel = designerViewModel
        viewModel.pendingEdit = null
        // A null edit state triggers the collector in observeViewModels that resets the features.
        viewModel.editState.value = null
        hideKeyboard()
        dismissMiniGalleryBottomSheet()
        dismissTextColorBottomSheet()
        dismissTextSizeBottomSheet()
        dismissFontsBottomSheet()
        dismissAlignmentBottomSheet()
        // Clears the designer only after every sheet has been dismissed, and finally clears the
        // mini gallery's open image.
        multipleDesignHelper.currentDesigner()?.clear()
        miniGalleryBottomSheetViewModel.openImage(null)
    }

    /**
     * All fields must be set here, before any other callback uses them. getString returns null for
     * a missing key, so the three required ids throw IllegalArgumentException, while cartItemId,
     * premiumProductId and currency stay null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = requireArguments()
        cartItemId = args.getString("cartItemId")
        maxDpi = args.getInt("minDpi")
        productId = args.getString("productId")
            ?: throw IllegalArgumentException("Product id is missing")
        productPageId = args.getString("productPageId")
            ?: throw IllegalArgumentException("Product page id is missing")
        designId = args.getString("designId")
            ?: throw IllegalArgumentException("Design id is missing")
        premiumProductId = args.getString("premiumProductId")
        offsetPriceForUpgradeToPremiumProduct = args.getFloat("offsetPriceForUpgradeToPremiumProduct")
        currency = args.getString("currency")

        app.appConfig
        get<StorageManager>()
        app.galleryRepository()
        val longPressableDesignHelper = LongPressableDesignHelper(requireActivity())
        this.longPressableDesignHelper = longPressableDesignHelper
        // The two callbacks let the helper refresh the page dots and reset the tool panels itself.
        val multipleDesignHelper = MultipleDesignHelper(
            longPressableDesignHelper,
            lifecycleScope,
            app.fontManager,
            { updatePageIndicators() },
            { resetFeatures() },
        )
        // Observed with the fragment as owner rather than the view lifecycle, so the observer
        // lasts until the fragment is destroyed.
        multipleDesignHelper.designState.observe(this, designStateObserver)
        this.multipleDesignHelper = multipleDesignHelper

        val designerViewModelFactory = DesignerViewModelFactory(
            cartItemId,
            productId,
            designId,
            productPageId,
            CartItemsUseCase(app.cartItemsRepository),
            get<DesignRepository>(),
            app.catalogRepository.value,
            get<ProductRepository>(),
            get<DesignerCapabilitiesService>(),
        )
        designerViewModel = ViewModelProvider(this, designerViewModelFactory)[DesignerViewModel::class.java]

        val textColorViewModelFactory = ColorSelectionViewModelFactory(Color.BLACK, get<DesignerCapabilitiesService>())
        textColorViewModel = ViewModelProvider(this, textColorViewModelFactory)[ColorSelectionViewModel::class.java]
        textSizeViewModel = ViewModelProvider(this)[TextSizeViewModel::class.java]
        val miniGalleryViewModelFactory = CartViewModelFactory(
            app.galleryRepository(),
            cartViewModel(),
        )
        miniGalleryBottomSheetViewModel =
            ViewModelProvider(this, miniGalleryViewModelFactory)[CartViewModel::class.java]
        fontsViewModel = ViewModelProvider(this)[FontsViewModel::class.java]
        alignmentViewModel = ViewModelProvider(this)[AlignmentViewModel::class.java]
        // Uses the activity as owner, so this is the same instance MainActivity works with.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    @Suppress("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with no parent and attachToParent false, which is what the InflateParams
        // suppression covers.
        val binding = FragmentDesignerBinding.inflate(layoutInflater, null, false)
        return viewBindingManager.bind(binding, this, null)
    }

    /**
     * For each page, the designer's coroutine scope is cancelled before it is cleared, so no
     * launched font or adjustment work runs against a cleared designer. The observer source lists
     * belong to the helper rather than the page, so the first pass empties them and later passes
     * find them empty.
     */
    override fun onDestroy() {
        if (this::multipleDesignHelper.isInitialized) {
            val helper = multipleDesignHelper
            for (page in helper.pages) {
                val designer = page.designer
                designer.scope.cancel()
                designer.clear()
                // Detach every LiveData source registered by the helper.
                val pageObservers = helper.pageObservers
                val pageSources = pageObservers.trackedSources
                for (source in pageSources) {
                    // Tracked page sources are pairs whose second element is the registered
                    // source.
                    pageObservers.removeSource(source.second)
                }
                pageSources.clear()
                val itemObservers = helper.itemObservers
                val itemSources = itemObservers.trackedSources
                for (source in itemSources) {
                    itemObservers.removeSource(source)
                }
                itemSources.clear()
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        // Hides the bottom navigation while the designer is showing; onStop restores it. Both
        // casts require MainActivity as the host.
        super.onResume()
        (requireActivity() as MainActivity).binding?.bottomNavigation?.visibility = View.GONE
    }

    override fun onStop() {
        (requireActivity() as MainActivity).binding?.let {
            it.bottomNavigation.visibility = View.VISIBLE
        }
        // Pairs with the registration at the end of observeViewModels.
        childFragmentManager.removeFragmentOnAttachListener(fragmentOnAttachListener)
        super.onStop()
    }

    override fun subscribeUi() {
        isMiniGalleryEnabled = app.featureFlags.isFeatureOn(PaymentFlow.MINI_GALLERY)
        val viewModel = designerViewModel
        // Cancels any earlier load before starting a new one, so calling this again does not run
        // two page loads at once.
        viewModel.loadJob?.cancel()
        viewModel.loadJob = viewModel.viewModelScope.launch(viewModel.dispatcher) {
            viewModel.loadPages()
        }
        repeatOnStart {
            miniGalleryBottomSheetViewModel.cartState.collect { updatePageIndicators() }
        }
    }

    /**
     * Three collectors watch editState: one shows the photo tools on a non-null value, one resets
     * them on null, and one refreshes the page dots on every value.
     */
    override fun observeViewModels() {
        val viewModel = designerViewModel
        repeatOnResume {
            viewModel.editState.collect { state ->
                if (state != null) {
                    showPhotoEditFeatures()
                }
            }
        }
        viewModel.pages.observe(this) { outcome ->
            val pages = outcome.unwrap()
            val container = viewBindingManager.binding?.designerPagesContainer
            // setPages runs only when pages have arrived and the view exists, but the indicators
            // are refreshed either way.
            if (pages != null && container != null) {
                multipleDesignHelper.setPages(container, pages, ::onImageItemSelected, designerCallbacks::onTextItemSelected)
            }
            updatePageIndicators()
        }
        viewModel.addToCartState.observe(this) { resetFeatures() }
        repeatOnResume {
            viewModel.editState.collect { state ->
                if (state == null) {
                    resetFeatures()
                }
            }
        }
        mainViewModel.designerEvents.observe(this) { resetFeatures() }
        mainViewModel.observeLatest(this, pickedImageObserver)
        repeatOnResume {
            designerViewModel.editState.collect { updatePageIndicators() }
        }
        // The design's fonts make the font sheet's palette.
        designerViewModel.fontLiveDataView.observe(this) { fontsViewModel.stateFlow.value = FontsSuccess(listOfNotNull(it), false) }
        childFragmentManager.addFragmentOnAttachListener(fragmentOnAttachListener)
    }

    override fun setupViews() {
        updateBinding {
            designerAddToCart.setOnClickListener { onValidateClicked() }
            // The features grid shows three columns.
            designerFeaturesRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
            designerFeaturesRecyclerView.adapter = designerCallbacks.featuresAdapter
        }
    }

    /**
     * Non-empty hints on every text view are blanked before saving. The images per page and the
     * text items from all pages are gathered on the caller's thread, and the save itself runs on
     * the view model's scope and dispatcher. The productId and maxDpi parameters shadow the
     * fields, so the upgrade path can save under the premium id.
     */
    fun saveDesign(productId: String, maxDpi: Int, onComplete: () -> Unit) {
        val helper = multipleDesignHelper
        for (page in helper.pages) {
            for (item in page.designer.controller.state.get().items) {
                if (item is TextDesignItem) {
                    val textView = (item.view as DesignTextView).textView
                    if (textView.hint != "") {
                        textView.hint = ""
                    }
                }
            }
        }
        val viewModel = designerViewModel
        val imagesByPage = multipleDesignHelper.imagesByPage()
        val textItems = multipleDesignHelper.pages.map { page ->
            page.designer.controller.state.get().items.filterIsInstance<TextDesignItem>()
        }.flatten()
        // Read when saveDesign is called, so saveDesign needs a live view.
        val viewScope = viewLifecycleOwner.lifecycleScope
        val onSaved = { onComplete() }
        val onSaveFailed = {
            getViewBinding().designerErrorMessageView.visibility = View.VISIBLE
        }
        viewModel.viewModelScope.launch(viewModel.dispatcher) {
            viewModel.saveDesign(textItems, productId, maxDpi, imagesByPage)
        }.invokeOnCompletion { cause ->
            viewScope.launch { if (cause == null) onSaved() else onSaveFailed() }
        }
    }

    /**
     * The upgrade sheet appears only for card products that have a premium id, a price and a
     * currency. Its second lambda saves under the premium id and its third under the regular id,
     * both with an empty completion, so only the default path at the end resets the selection,
     * keeping changes, after saving.
     */
    fun onValidateClicked() {
        val productName = getProductCategory().value
        if (productName == ProductCategory.CARDS.value && premiumProductId != null) {
            val price = offsetPriceForUpgradeToPremiumProduct
            if (price != null && currency != null) {
                val currency = requireNotNull(currency)
                val upSaleBottomSheet = ProductUpSaleBottomSheet(
                    { },
                    { saveDesign(requireNotNull(premiumProductId), maxDpi) { } },
                    { saveDesign(productId, maxDpi) { } },
                )
                val bundle = Bundle()
                bundle.putString("productName", productName)
                bundle.putFloat("price", price)
                bundle.putString("currency", currency)
                upSaleBottomSheet.arguments = bundle
                upSaleBottomSheet.show(childFragmentManager, "ProductUpSaleBottomSheet")
                (tracker as AnalyticsTracker).logEvent(
                    "ui_printDesigner_validateWithPrintProductTapped",
                    mapOf("printProductId" to productId, "productPageConfigId" to productPageId),
                )
                return
            }
        }
        saveDesign(productId, maxDpi) { resetSelection(true) }
    }

    /**
     * The check is case-sensitive: an id such as "photo_card_a5" gives CARDS, while "Card_a5"
     * gives POSTERS.
     */
    fun getProductCategory(): ProductCategory {
        if (productId.contains("card", false)) {
            return ProductCategory.CARDS
        }
        return ProductCategory.POSTERS
    }
}
