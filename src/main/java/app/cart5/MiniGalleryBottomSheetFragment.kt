/*
 * Shows the mini gallery as a bottom sheet dialog over a parent fragment and shares that parent's
 * CartViewModel, so both see one cart state. onAttach logs an analytics event and gets the view
 * model. onCreateView inflates the layout, sets the sheet sizes and installs
 * BottomSheetShowListener, which later fills in sheetLayout and sheetBehavior. onViewCreated
 * renders MiniGalleryContent from the view model's state, and its done and cancel actions write
 * back to that same view model. When the sheet is dismissed, the caller receives a CloseEvent.
 */
package app.cart5

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import android.net.Uri
import app.install.AnalyticsTracker
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import app.cart.CartOps
import app.media2.GalleryRepository
import app.ui.binding.LinearComposeBinding
import app.util.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import delegates.ObservableIntValue
import app.dialog.RoundedCornersBottomSheetDialog
import photos.ImageUiModel

/**
 * The defaults let the fragment be built with no arguments; cartService and imagesManager then
 * come from the Koin global container.
 */
class MiniGalleryBottomSheetFragment(
    val printProductId: String = "",
    val productPageConfigId: String = "",
    val numberOfPhotos: Int = 0,
    val cartService: CartOps = GlobalContext.get().get(),
    val imagesManager: GalleryRepository = GlobalContext.get().get(),
    val selectedPhotosProvider: () -> Any? = { null },
    val onImageSelected: (Uri) -> Unit = {},
    val onDoneChanged: () -> Unit = {},
    val onResult: (CloseEvent) -> Unit = {}
) : BottomSheetDialogFragment() {

    private var binding: LinearComposeBinding? = null
    // Set in onAttach. The actions and callbacks all read it through this field, and reading it
    // before onAttach throws UninitializedPropertyAccessException.
    lateinit var miniGalleryBottomSheetViewModel: CartViewModel

    var sheetShown = false
    // Stays null until the dialog's show listener runs.
    var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    var sheetLayout: FrameLayout? = null

    var selectionChanged = false
    var expandedChanged = false

    private val collapsedSize: Int = 340 // this is height in dp, and will be converted to px
    private val minSizeValue = ObservableIntValue()
    private val maxSizeValue = ObservableIntValue()
    private val modalSizeValue = ObservableIntValue()

    var minSize by minSizeValue
    var maxSize by maxSizeValue
    var modalSize by modalSizeValue

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val application = requireActivity().applicationContext as PelreDorApp
        val analyticsTracker = application.get<AnalyticsTracker>()

        analyticsTracker.logEvent(
            "MiniGallery",
            mapOf(
                "printProductId" to printProductId,
                "productPageConfigId" to productPageConfigId,
                "numberOfPhotos" to numberOfPhotos.toString()
            )
        )

        // The view model is scoped to the parent fragment, so the parent and every sheet it opens
        // get the same instance. The factory runs only when no instance exists yet.
        val model by requireParentFragment().viewModels<CartViewModel>(
            factoryProducer = {
                CartViewModelFactory(imagesManager, cartService)
            }
        )

        this.miniGalleryBottomSheetViewModel = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the sheet has lost its caller's
        // callbacks, so it closes; the caller opens a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val sheetRootView = inflater.inflate(R.layout.mini_gallery_bottom_sheet_dialog_fragment, container, false)
        val composeView = ViewBindings.findChildViewById<ComposeView>(sheetRootView, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + sheetRootView.resources.getResourceName(R.id.composeView)
            )
        binding = LinearComposeBinding(sheetRootView as LinearLayout, composeView, 2)

        // maxSize and minSize are in pixels, while modalSize keeps the 340 dp in dp for the
        // Compose content.
        maxSize = resources.getDimension(R.dimen.mini_gallery_max_size).toInt()
        minSize = dpToPx(collapsedSize)
        modalSize = collapsedSize

        // The show listener reads minSize, which is why the sizes are set before it is installed.
        requireNotNull(dialog).setOnShowListener(BottomSheetShowListener(this))

        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view tree be collected while the fragment instance lives
        // on.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports both flags each time the dialog is dismissed.
        onResult(
            CloseEvent(
                selectionChanged,
                expandedChanged
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.composeView.setContent {
            // remember keeps these values across recompositions; isLoading starts true and either
            // button action clears it.
            val isLoading = remember { mutableStateOf(true) }
            // The content recomposes each time the shared view model publishes a state, including
            // the states the actions write.
            val cartItems by miniGalleryBottomSheetViewModel.cartState.collectAsState()
            val tracked = remember { mutableStateOf(false) }
            val expanded = remember { mutableStateOf(false) }

            // Action type 0 runs the done path and type 1 the cancel path, and both share the same
            // isLoading state.
            @Suppress("UNCHECKED_CAST")
            MiniGalleryContent(
                isLoading = isLoading.value,
                items = cartItems.unwrap() as List<ImageUiModel>?,
                minSize = modalSize,
                tracked = tracked.value,
                expanded = expanded.value,
                onDone = MiniGalleryAction(isLoading, this, 0),
                onCancel = MiniGalleryAction(isLoading, this, 1)
            )
        }
    }

    override fun getTheme(): Int = R.style.RoundedCornersBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            RoundedCornersBottomSheetDialog(requireContext(), requireActivity())

        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }
}
