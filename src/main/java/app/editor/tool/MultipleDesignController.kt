/*
 * Routes editor actions to the design whose model position equals selectedPosition, reading that
 * design's selected layer from its selection store and casting the layer view to a text or asset
 * view. Setters call markStarted and then launch the store update on the store's own scope and
 * dispatcher. A tooltip view is inflated once, cached on the touch helper, placed under the
 * selected layer and counter-scaled against the zoom; dismissTooltip animates the design view back
 * to identity and hides that cached view. renderDesignBitmaps draws every design onto a white
 * bitmap, and areAllFramesLoaded uses its layout states to decide readiness.
 */
package app.editor.tool

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.p1_2

import app.actions2.ComposableLambdaAdapter
import app.cropimage.AssetLayerView
import app.cropimage.TextLayerView
import app.data.DesignRepository
import app.design.DesignErrorsLiveData
import app.designer.layers.AssetViewLayer
import app.designer.layers.TextViewLayer
import app.designer.layers.ViewLayer
import app.designer2.DesignerCommands
import app.livedata.combineWith
import app.textlayer.AssetViewLayerImageInfoState
import app.textlayer.LayoutState
import app.util.dpToPx
import com.quarera.pelredor.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import px.d_2

import java.util.ArrayList

class MultipleDesignController(
    private val repository: DesignRepository,
    private val documentStore: d_2,
    private val lifecycle: p1_2,
    private val stateHolder: DesignerCommands,
    private val settings: ComposableLambdaAdapter
) {

    /**
     * Matched against MultipleDesignModel.position rather than used as a list index; a value with
     * no matching model turns every selected-design operation into a no-op.
     */
    var selectedPosition = 0

    val uiDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate

    val enabled = true

    private val errorIconRes = R.drawable.ic_designer_layer_error_24dp

    val designs = ArrayList<MultipleDesignModel>()

    val errorsPrimary = DesignErrorsLiveData(1)
    val errorsSecondary = DesignErrorsLiveData(0)

    /**
     * Emits the primary error whenever it is non-null and otherwise the secondary value, so the
     * primary source always wins.
     */
    val renderFlow = errorsPrimary.combineWith(errorsSecondary) { doesntHaveText, backgroundWarning ->
        if (doesntHaveText != null) doesntHaveText
        else backgroundWarning
    }

    private val busyState = Mutex(false)


    fun showTooltip() {
        // Returns silently when there is no selected design, no selected layer, or the layer
        // reports no position.
        val design = this.getSelectedDesign() ?: return
        val layer = design.selectionStore.currentState ?: return
        val position = layer.position() ?: return
        val designView = design.designView
        val touchHelper = designView.touchHelper

        // Copies the design view's current scale so the offset and inverse scaling below follow
        // the zoom.
        touchHelper.scale = designView.scale

        val overlayView = touchHelper.items as RelativeLayout

        // The tooltip is anchored at the bottom edge of the selected layer
        val assetViewPosition = position.copy(top = position.bottom)

        // Inflated only on first use; later calls reuse the cached view, so the overlay keeps a
        // single tooltip.
        if (touchHelper.previous == null)
            touchHelper.previous = View.inflate(
                overlayView.context,
                R.layout.tool_tip_layout,
                null
            ) as FrameLayout

        // Compose content is set again on every call, so it reflects the touch helper's current
        // state.
        touchHelper.previous?.findViewById<ComposeView>(R.id.compose_view)?.let {
            it.setContent {
                touchHelper.Content()
            }
        }


        val tooltipView = touchHelper.previous

        tooltipView?.let {


            if (it.visibility != View.VISIBLE)
                it.visibility = View.VISIBLE


            val positionY = assetViewPosition.top
            val positionX = assetViewPosition.left

            val layoutParams = RelativeLayout.LayoutParams(
                dpToPx(120),
                dpToPx(30)
            )

            val tooltipHeight = dpToPx(30)

            // Compensates for the tooltip being scaled around its center
            val offset =
                (1f - 1f / touchHelper.scale) * tooltipHeight.toFloat() / 2

            val viewOverlayPosition = positionY - offset.toInt() + 2

            layoutParams.topMargin = viewOverlayPosition

            // Centres the tooltip on the layer: with left 100, width 200 and a 120 px tooltip, the
            // margin is 100 + 100 − 60 = 140.
            val px = assetViewPosition.width / 2 + positionX - dpToPx(120) / 2
            layoutParams.leftMargin = px


            tooltipView.layoutParams = layoutParams


            // Inverse scaling keeps the tooltip at its normal on-screen size while the overlay is
            // zoomed.
            tooltipView.scaleX = 1f / touchHelper.scale
            tooltipView.scaleY = 1f / touchHelper.scale



            val indexOfChild = overlayView.indexOfChild(tooltipView)

            // Adding the view only when it is not already a child avoids adding the reused view
            // twice.
            if (indexOfChild == -1)
                overlayView.addView(tooltipView)

            tooltipView.findViewById<View>(R.id.overlayView)?.setOnClickListener {
                touchHelper.onOverlayClicked()
            }
        }

    }

    /**
     * Returns false as soon as any designer's processing flag reads false, then checks every
     * layout state from a fresh render.
     */
    fun areAllFramesLoaded(): Boolean {

        if (designs.isNotEmpty())
            designs.forEach { model ->
                model.designer.processing.apply { if (!get()) return false }
            }


        // Each design is fully rendered to a bitmap here only to collect its layout states; the
        // bitmaps themselves are discarded.
        val bitmaps =
            renderDesignBitmaps().entries.map { (_, layers) -> layers }
                .flatten()


        // With no designs or no layout states, the frames count as loaded.
        if (bitmaps.isEmpty()) return true

        for (bitmap in bitmaps) {


            if (bitmap.isEnabled.not()) return false
        }

        return true

    }

    val textDefaultSize: Int?
        get() {
            // A text layer whose view is not a TextLayerView makes this cast throw
            // ClassCastException; any other layer type yields null.
            return getSelectedDesign()?.selectionStore?.currentState?.let {
                if (it is TextViewLayer)
                    (it.view as TextLayerView).defaultSize
                else null
            }
        }

    fun getTextViewLayerState() = getSelectedDesign()?.selectionStore?.currentState?.let {
        if (it is TextViewLayer) {
            val view = it.view as TextLayerView
            // Pairs the text colour with the out-of-bounds flag.
            Pair(view.state.color, view.getIsOutOfBounds())
        } else null
    }

    fun getTextViewFont() = getSelectedDesign()?.selectionStore?.currentState?.let {
        if (it is TextViewLayer)
            (it.view as TextLayerView).currentTextFont
        else null
    }

    fun getTextViewAppearance() =
        getSelectedDesign()?.selectionStore?.currentState?.let {
            if (it is TextViewLayer)
                (it.view as TextLayerView).state.appearance.alignment
            else null
        }

    fun getTextViewLayerStyle() = getSelectedDesign()?.selectionStore?.currentState?.let {
        if (it is TextViewLayer)
            (it.view as TextLayerView).state.style
        else null
    }

    val assetUri: Uri?
        get() {
            val layer = this.getSelectedDesign()?.selectionStore?.currentState

            // Null when nothing is selected, the selection is not an asset layer, or it has no
            // stored URI string.
            return layer.takeIf {
                it is AssetViewLayer
            }?.let {
                val view = (it as AssetViewLayer).view as AssetLayerView

                view.state.assetInfo?.assetUri?.let { uri ->
                    Uri.parse(uri)
                }
            }
        }

    val assetColorFilter: Pair<String, ColorMatrix>?
        get() = this.getSelectedDesign()?.selectionStore?.currentState?.let {
            if (it is AssetViewLayer) {
                val view = it.view as AssetLayerView
                // requireNotNull throws IllegalArgumentException when the selected asset layer
                // lacks a filter id or matrix, instead of returning null.
                val filterId = requireNotNull(view.state.colorState.filterId)
                val colorMatrix = requireNotNull(view.state.colorState.colorMatrix)
                Pair(filterId, colorMatrix)
            } else null
        }

    fun applyFilter(filterId: String, colorMatrix: ColorMatrix) {
        // The update runs asynchronously on the store's scope, so it has not taken effect when
        // this method returns.
        this.getSelectedDesign()?.let { design ->
            design.markStarted()
            val store = design.selectionStore
            store.scope.launch(store.dispatcher) {
                store.updateFilter(filterId, colorMatrix)
            }
        }
    }

    fun replaceAssetImage(uri: Uri) {
        // Skips the work when the URI equals the current one or the selection is not an asset
        // layer, which also makes the cast below succeed.
        if (assetUri == uri || getSelectedLayer() !is AssetViewLayer) return
        val design = this.getSelectedDesign() ?: return
        design.markStarted()
        val layer = design.selectionStore.currentState as AssetViewLayer
        val view = layer.view as AssetLayerView
        val state = view.state
        // copy keeps the rest of the layer state and swaps in a new asset info built from the URI
        // string.
        view.state = state.copy(
            assetInfo = AssetViewLayerImageInfoState(uri.toString(), -1, -1, null)
        )
        // Re-enables gestures and rebinds the selection view's click so that tapping it routes
        // through onLayerClicked.
        view.gestureController.settings.setGesturesEnabled(true)
        layer.selectionView().setOnClickListener {
            design.onLayerClicked(layer)
        }
    }

    fun setLayerIndex(position: Int) {
        getSelectedDesign()?.let { design ->
            design.markStarted()
            val store = design.selectionStore
            // Same markStarted-then-launch pattern as applyFilter; the index change is applied
            // later by the store.
            store.scope.launch(store.dispatcher) {
                store.updateLayerIndex(position)
            }
        }
    }

    fun setFontName(name: String) {
        this.getSelectedDesign()?.let { design ->
            design.markStarted()
            val store = design.selectionStore
            store.scope.launch(store.dispatcher) {
                store.updateFontName(name)
            }
        }
    }

    fun dismissTooltip(forceUpdate: Boolean) {
        val design = getSelectedDesign() ?: return
        // Clears selection and overlay state before the view is animated back to scale 1 and zero
        // translation.
        design.selectedState.value = false
        design.designView.let { designView: ProductFrameView ->
            designView.overlayModel = null

            val animatorX = ObjectAnimator.ofFloat(
                designView,
                "scaleX",
                designView.scaleX,
                1f
            )

            val animatorY = ObjectAnimator.ofFloat(
                designView, "scaleY", designView.scaleY,
                1f
            )

            val animatorTranslationX = ObjectAnimator.ofFloat(
                designView, "translationX", designView.translationX,
                0f
            )

            val animatorTranslationY = ObjectAnimator.ofFloat(
                designView, "translationY", designView.translationY,
                0f
            )

            val exitAnimator = designView.exitAnimator

            // Cancelling the running set first stops two animator sets from driving the same
            // properties at once.
            exitAnimator?.cancel()

            designView.exitAnimator = AnimatorSet()

            designView.exitAnimator?.let {
                it.playTogether(
                    animatorX, animatorY, animatorTranslationX, animatorTranslationY
                )

                // forceUpdate snaps the view back immediately instead of over 500 ms.
                it.duration = if (forceUpdate) {
                    0L
                } else {
                    500L
                }
                it.start()
            }

            designView.frameOverlayView?.also {
                // Emptying the overlay bounds and invalidating removes the drawn frame highlight.
                it.bounds.setEmpty()
                it.invalidate()

            }

            val itemView = designView.touchHelper.previous
            // The tooltip is hidden rather than removed, so showTooltip can reuse and show it
            // again.
            itemView?.setVisibility(View.GONE)

        }
    }

    /**
     * Measures each view EXACTLY at its current size, lays it out at its current bounds, then
     * draws it; Bitmap.createBitmap throws if a view's width or height is zero.
     */
    fun renderDesignBitmaps(): Map<Bitmap, List<LayoutState>> =
        designs.associate { model ->
            val view = model.designer.designView

            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
            )

            view.layout(view.left, view.top, view.right, view.bottom)

            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // A white fill keeps transparent regions of the design opaque in the output bitmap.
            canvas.drawColor(Color.WHITE)
            view.draw(canvas)

            bitmap to model.designer.layoutStates()
        }

    fun getSelectedLayer(): ViewLayer? {
        return getSelectedDesign()?.selectionStore?.currentState

    }

    /**
     * The first model with a matching position wins if positions repeat.
     */
    fun getSelectedDesign() = this.designs.find { it.position == this.selectedPosition }?.designer

    /**
     * Selects the layer identified by [layerId] in the design that contains it.
     */
    fun selectLayerById(
        shouldNotify: Boolean,
        layerId: String,
        isSelfSelected: Boolean
    ) {
        // Picks the first design whose layout states contain a label equal to layerId, returning
        // when none do.
        val designer = this.designs.find {
            it.designer.layoutStates().find { frame ->
                frame.label == layerId
            } != null
        }?.designer ?: return

        // Resolves the actual layer from the store's current state; if no layer carries that
        // label, nothing is selected.
        val layer = designer.selectionStore.state.get().layers.find {
            it.layoutState().label == layerId
        }

        if (layer != null) {
            designer.select(layer, shouldNotify, isSelfSelected)
        }
    }
}
