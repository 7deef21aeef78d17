package com.quarera.pelredor.ui.crop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.cart.CartViewModel
import app.install.AnalyticsTracker
import app.install.CropWarningAction
import app.order.OrderPlacing
import app.scoped.BaseFullScreenDialogFragment
import app.showcase.CalculateGridCropFrames
import app.showcase.CalculateInitialPosition
import app.ui.binding.CropDialogBinding
import com.quarera.crop_imageview.cropview.CropView
import com.quarera.pelredor.R
import com.quarera.services.analytics.tracker.Crop
import com.quarera.services.analytics.tracker.PhotoSize
import crop.ItemInfo
import fragments.FragmentHolder
import holder.CropFragmentHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mapper.toCropInfo
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import ui.fragment.FragmentViewBindingHolder
import usecases.GetCartItemAndProductUseCase
import zensatix.CartItemViewModel
import zensatix.CartItemViewModelFactory
import zensatix.CropDialogClickListener
import zensatix.CropOverlayBinder

/**
 * The cropper of a cart item (arguments cartItemId, productId, partnerName; the cart opens it with
 * the tag "Cropper"). It loads the item's photo and product, lets the user move and zoom the photo
 * in the product's frame, and saves the crop to the cart item on apply.
 */
class CropDialogFragment : BaseFullScreenDialogFragment() {

    private val bindingHolder = FragmentViewBindingHolder<CropDialogBinding>()
    val orderService: OrderPlacing by inject()
    private val cartViewModel: CartViewModel by inject()
    lateinit var viewModel: CartItemViewModel

    /** Shows the gesture hint after a pause; restarted when a touch ends. */
    var hintJob: Job? = null

    val binding: CropDialogBinding
        get() = bindingHolder.requireBinding

    val cartItemId: String
        get() = requireNotNull(requireArguments().getString("cartItemId"))

    val productId: String?
        get() = arguments?.getString("productId")

    val partnerName: String?
        get() = arguments?.getString("partnerName")

    fun requireBinding(): CropDialogBinding = bindingHolder.requireBinding

    /** Runs [action] with the binding; throws when the view is not there. */
    fun requireBinding(action: (CropDialogBinding) -> Unit) {
        bindingHolder.withBinding(action)
    }

    fun keyValueStorage() = getKeyValueStorage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
        viewModel = ViewModelProvider(
            this,
            CartItemViewModelFactory(cartItemId, GetCartItemAndProductUseCase(get(), get()), keyValueStorage()),
        )[CartItemViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.crop_dialog, container, false)
        return bindingHolder.bind(CropDialogBinding(view), this)
    }

    override fun setUpViews() {
        fillDialogWindow(this)
        binding.cropView.gestureImageView.apply {
            cropCallback = CropFragmentHolder(this@CropDialogFragment)
            transformImageListener = this@CropDialogFragment
            gestureTouchListener = FragmentHolder(this@CropDialogFragment)
        }
    }

    override fun setUpListeners() {
        // Apply asks first when the crop is below the product's quality; cancel logs and closes.
        binding.applyCropButton.setOnClickListener(CropDialogClickListener(this, 2))
        binding.cancelCropButton.setOnClickListener(CropDialogClickListener(this, 7))
        // The orientation toggle turns the product's frame (CropDialogClickListener's rotate, mode 3).
        binding.orientationButton.setOnClickListener(CropDialogClickListener(this, 3))
        viewModel.result.observe(viewLifecycleOwner) { itemInfo ->
            if (itemInfo is ItemInfo) {
                showCrop(itemInfo)
            } else if (viewModel.isInitialized) {
                onImageLoadFinished(false, false)
            }
        }
    }

    /** The cart item is loaded once, by the view model. */
    override fun refreshData() {}

    private fun showCrop(itemInfo: ItemInfo) {
        binding.cropView.configure(
            itemInfo,
            trackTouches = true,
            showGrid = true,
            showProductCropFrame = true,
            onImageLaidOut = CalculateGridCropFrames,
            onInitialTransitionAsked = CalculateInitialPosition,
            onInitialized = { info ->
                onImageLoadFinished(true, false)
                checkResolution(info, binding.cropView)
            },
            onDpiChanged = { _, info, cropView -> checkResolution(info, cropView) },
        )
        hintJob?.cancel(null)
        hintJob = launchHintJob()
        // Only a product offered in both orientations can be turned (CartItemViewModel.rotate's own rule).
        val canRotate = itemInfo.supportedOrientations?.size == 2 && !itemInfo.isSquare
        binding.orientationButton.visibility = if (canRotate) View.VISIBLE else View.GONE
    }

    /**
     * A crop with fewer photo pixels per printed inch than the product's minimum dpi shows the
     * quality warning button (e.g. a 600 px wide crop on a 4 inch print is 150 dpi).
     */
    private fun checkResolution(itemInfo: ItemInfo, cropView: CropView) {
        val crop = cropView.imageState.toCropInfo()
        val printWidth = itemInfo.getCroppedWidth()
        if (printWidth <= 0f || !(crop.width > 0f)) return
        val dpi = crop.width * itemInfo.imageWidth / printWidth
        viewModel.isQualityWarningEnabled = dpi < itemInfo.minDpi
        if (viewModel.isQualityWarningEnabled) {
            requireBinding(CropOverlayBinder(this, 1))
        }
    }

    /** Once the photo is shown (or failed), the progress goes; a failure closes the cropper. */
    fun onImageLoadFinished(loaded: Boolean, showTools: Boolean) {
        if (view == null) return
        binding.progressBar.visibility = View.GONE
        if (showTools) {
            binding.toolsContainer.visibility = View.VISIBLE
        }
        if (!loaded) {
            Toast.makeText(requireContext(), R.string.crop_load_failed, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    /** After a pause without touches, the gesture hint shows over the photo. */
    fun launchHintJob(): Job = viewLifecycleOwner.lifecycleScope.launch {
        delay(HINT_DELAY_MS)
        if (binding.toolsContainer.visibility != View.VISIBLE) {
            binding.gestureHintBackground.visibility = View.VISIBLE
            binding.gestureHint.visibility = View.VISIBLE
        }
    }

    /** The photo's size and the current crop (fractions of the photo), as the cropper logs them. */
    fun photoSizeAndCrop(): Pair<PhotoSize, Crop> {
        val cropView = binding.cropView
        val crop = cropView.imageState.toCropInfo()
        return PhotoSize(cropView.imageWidth ?: 0, cropView.imageHeight ?: 0) to
            Crop(crop.x1, crop.y1, crop.width, crop.height)
    }

    fun photoSize(): PhotoSize = photoSizeAndCrop().first

    fun crop(): Crop = photoSizeAndCrop().second

    fun analyticsTracker(): AnalyticsTracker = tracker as AnalyticsTracker

    /** Logs the answer to the quality warning with the current photo size and crop. */
    fun trackCropWarningAction(action: CropWarningAction) {
        val (photoSize, crop) = photoSizeAndCrop()
        analyticsTracker().logEvent(
            "ui_cropper_qualityWarningAnswered",
            mapOf("orderId" to orderService.orderId, "photoSize" to photoSize, "relativeCrop" to crop, "action" to action.trackingName),
        )
    }

    /** Saves the crop shown and its mode to the cart item, then closes. */
    fun applyCrop() {
        val cropView = binding.cropView
        val cropInfo = cropView.imageState.toCropInfo()
        val mode = cropView.cropMode
        val (photoSize, crop) = photoSizeAndCrop()
        analyticsTracker().logEvent(
            "ui_cropper_applyTapped",
            mapOf("orderId" to orderService.orderId, "photoSize" to photoSize, "relativeCrop" to crop),
        )
        lifecycleScope.launch {
            cartViewModel.updateCartItemCrop(cartItemId, mode, cropInfo)
            dismiss()
        }
    }

    override fun onDestroyView() {
        hintJob?.cancel(null)
        hintJob = null
        super.onDestroyView()
    }

    companion object {
        private const val HINT_DELAY_MS = 3000L

        /** Opens the cropper of a cart item over the cart (the tag "Cropper"). */
        fun show(fragmentManager: FragmentManager, cartItemId: String, productId: String) {
            val cropDialogFragment = CropDialogFragment()
            val args = Bundle()
            args.putString("cartItemId", cartItemId)
            args.putString("partnerName", "Example Partner")
            args.putString("productId", productId)
            cropDialogFragment.arguments = args
            cropDialogFragment.show(fragmentManager, "Cropper")
        }
    }
}
