/*
 * Holds the editor's shared state (current view, layer, style, filter state and selection store)
 * and drives two paths. applyFilters runs a flow that loads items on IO, switches the loading and
 * content views, and runs three DesignFlowStep stages. select marks one element, deselects the
 * rest, animates a zoom onto it and then refreshes the overlay border. designView is lateinit, so
 * it must be assigned before either path or the overlay and scaling helpers run. Construction
 * immediately launches a ControllerTask on the IO dispatcher.
 */
package app.layers

import actions.ControllerAction

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.p1_2

import callbacks.ControllerCallback

import app.editor.tool.ProductFrameView

import element.DesignElement
import element.GraphicElement
import element.ImageElement
import element.TextElement

import app.frame.Frame

import handlers.CallbackHandler

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import logging.Logger

import selection.SelectionStore

import tasks.ControllerTask

import tracking.TextTrackingTask

import app.textlayer.DesignItem
import app.textlayer.Layer
import app.textlayer.TextItem

import util.ViewMetrics

class DesignController(
    val scope: CoroutineScope,
    val onSelect: ControllerCallback,
    val isPreview: Boolean,
    val maxCount: Int,
    val isFontSelectionOpened: () -> Boolean,
    val fontManager: p1_2
) {
    companion object {
        // Loads the items, toggles the loading and content views and runs the filter steps in order.
        @JvmStatic
        suspend fun DesignController.applyFilters(items: List<DesignItem>) {
            flow(ox.m(items, this, null) as suspend FlowCollector<Any?>.() -> Unit)
                .flowOn(ioDispatcher)
                .onStart {
                    designView.contentView.visibility = View.GONE
                    designView.placeholderView.visibility = View.GONE
                    designView.loadingView.visibility = View.VISIBLE
                }
                .flowOn(uiDispatcher)
                .mapLatest(DesignFlowStep(0, null, this) as suspend (Any?) -> Any?)
                .onEach(ControllerAction(this, null, 2) as suspend (Any?) -> Unit)
                .flowOn(uiDispatcher)
                .onEach {
                    designView.loadingView.visibility = View.GONE
                    designView.placeholderView.visibility = View.GONE
                    designView.contentView.visibility = View.VISIBLE
                }
                .mapLatest(DesignFlowStep(1, null, this) as suspend (Any?) -> Any?)
                .mapLatest(DesignFlowStep(2, null, this) as suspend (Any?) -> Any?)
                .onEach { processing.set(true) }
                .catch(CallbackHandler(ControllerCallback(this, 8), null, 5) as suspend FlowCollector<Any?>.(Throwable) -> Unit)
                .collect()
        }
    }
    
    var started = false
    var loaded = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException;
     * ApplyFiltersJob assigns it before calling applyFilters.
     */
    lateinit var designView: ProductFrameView
    var layer: Layer? = null
    var style: Frame? = null
    var filterState: p1_2? = null
    
    // Dispatchers
    val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    
    val selectionStore = SelectionStore(scope)
    
    // Mutex to prevent concurrent filter application
    val mutex = Mutex()
    
    // Atomic boolean for processing state
    val processing = AtomicBoolean(false)
    
    // LiveData for selection feedback
    val selectedState = MutableLiveData(false)
    /**
     * Same LiveData object as selectedState, so observers of either name see every value set
     * through the other.
     */
    val selectionFlag: MutableLiveData<Boolean> = selectedState
    
    val overlay = MutableLiveData<Any>()
    
    /**
     * Runs at construction, before designView, layer or style have been assigned.
     */
    init {
        scope.launch(ioDispatcher, block = ControllerTask(this, null, 5) as suspend CoroutineScope.() -> Unit)
    }
    
    fun markStarted() {
        if (!started) {
            started = true
        }
    }
    
    /**
     * Copies the element's bounds and rotation into the frame overlay and picks the active or
     * default border color. When frameOverlay is null, nothing happens.
     */
    fun showOverlay(element: DesignElement, isActive: Boolean) {
        val rect = Rect(element.position().left, element.position().top, element.position().right, element.position().bottom)
        val frameView = designView
        val angle = element.transform().rotation()
        val view = frameView.frameOverlay
        if (view != null) {
            val paint = view.borderPaint
            view.frameRect = rect
            view.angle = angle
            if (isActive) {
                paint.color = view.activeColor
            } else {
                paint.color = view.defaultColor
            }
            view.invalidate()
        }
    }
    
    /**
     * Text items get a copy whose style size is textSize divided by the product frame scale, for
     * example 48 at scale 2 gives 24. Other items are returned unchanged. A TextItem with a null
     * textSize throws at the !! operator.
     */
    fun getScaledItems(): List<DesignItem> {
        // Text sizes are converted to the product frame's scale
        return selectionStore.items().map {
            if (it is TextItem) {
                it.copy(textStyle = it.textStyle.copy(size = it.textSize!!.toFloat() / designView.productFrame.scale))
            } else {
                it
            }
        }
    }
    
    /**
     * Records the selection, notifies onSelect, starts text tracking for text elements and marks
     * only this element selected. It then animates a zoom and translation onto the element, raises
     * selectedState and redraws the overlay.
     */
    fun select(
        item: DesignElement,
        fromImagePin: Boolean,
        ignoreClip: Boolean
    ) {
        val store = selectionStore
        store.state.get().selected = item
        onSelect.invoke(item)
        
        val isImage = item is ImageElement
        when (item) {
            is ImageElement -> Unit
            is TextElement -> {
                val text = item.textLayer().textViewText
                // Launched on the store's own scope and dispatcher and not awaited, so select
                // continues at once.
                store.scope.launch(store.dispatcher, block = TextTrackingTask(store, text, null, 12) as suspend CoroutineScope.() -> Unit)
            }
            is GraphicElement -> Unit
        }
        
        item.select()
        
        // Deselect every element except the current selection
        for (other in store.state.get().elements) {
            if (other != store.selected()) {
                other.deselect()
            }
        }
        
        val frameView = designView
        val position = item.position()
        // Images, selections coming from an image pin, or an open font selection are centered in
        // the visible band. Other elements are aligned to the frame bottom.
        val fitToWindow = isImage || fromImagePin || isFontSelectionOpened()
        
        // Animate the zoom to the selected element
        if (frameView.currentPosition != position || ignoreClip) {
            frameView.currentPosition = position
            val width = position.width
            val height = position.height
            // The zoom is capped at 5. For example, 1000x800 bounds and a 200x100 element give
            // min(5, 8, 5) = 5.
            frameView.zoom = Math.min(frameView.frameBounds.width() / width, Math.min(frameView.frameBounds.height() / height, 5.0f))
            
            val pivotX = width / 2 + position.left
            val pivotY = height / 2 + position.top
            
            val centerX = frameView.frameBounds.width() / 2 + frameView.frameBounds.left
            val scaledHeight = height * frameView.zoom
            
            // The view's on-screen top is measured once and cached for later selections.
            if (frameView.topOffset == null) {
                val rect = Rect()
                frameView.getGlobalVisibleRect(rect)
                frameView.topOffset = rect.top
            }
            
            // The band runs from the header's bottom edge (top offset plus header height) to the
            // screen height minus the footer and menu heights. The target is the band's midpoint,
            // converted into view coordinates by subtracting the top offset.
            val targetTop = if (fitToWindow) {
                val top = requireNotNull(frameView.topOffset)
                val availableTop = ViewMetrics.heightOf(frameView.headerView) + top
                val availableBottom = frameView.resources.displayMetrics.heightPixels - ViewMetrics.heightOf(frameView.footerView) - ViewMetrics.heightOf(frameView.menuView)
                val availableHeight = (availableBottom - availableTop).toFloat()
                if (scaledHeight > availableHeight) {
                    // Shrinks the zoom in proportion. A scaled height of 1200 in a 600-pixel band
                    // halves it.
                    frameView.zoom = availableHeight / scaledHeight * frameView.zoom
                }
                (availableTop + availableBottom) / 2 - top
            } else {
                // Puts the element's scaled bottom at the frame bottom.
                frameView.frameBounds.bottom - scaledHeight.toInt()
            }
            
            // Moves the element's center to the horizontal middle of the frame bounds and to
            // targetTop vertically.
            val translationX = centerX - pivotX
            val translationY = targetTop - pivotY
            val scale = frameView.zoom
            
            // Cancelling the running animator keeps a previous zoom from competing with the new
            // one. The pivot is set to the element's center so scaling happens around it.
            frameView.zoomAnimator?.cancel()
            frameView.pivotX = pivotX
            frameView.pivotY = pivotY
            
            // Each animator starts from the view's current scale or translation, so the animation
            // continues smoothly from any interrupted state.
            val animatorZoomX = ObjectAnimator.ofFloat(frameView, "scaleX", frameView.scaleX, scale)
            val animatorZoomY = ObjectAnimator.ofFloat(frameView, "scaleY", frameView.scaleY, scale)
            val animatorTranslateX = ObjectAnimator.ofFloat(frameView, "translationX", frameView.translationX, translationX)
            val animatorTranslateY = ObjectAnimator.ofFloat(frameView, "translationY", frameView.translationY, translationY)
            Logger.debug("onDraw: designView: translation $translationX, $translationY")
            
            frameView.zoomAnimator = AnimatorSet()
            
            frameView.zoomAnimator?.let { animatorSet ->
                animatorSet.playTogether(animatorZoomX, animatorZoomY, animatorTranslateX, animatorTranslateY)
                animatorSet.duration = 500L
                animatorSet.start()
            }
            
            frameView.invalidate()
        }
        
        // Raised on every selection, whether or not the zoom ran.
        selectedState.setValue(true)
        val selected = store.selected()
        // When store.selected() returns null, the border uses the default color.
        showOverlay(item, selected?.isHighlighted() == true)
    }
    
    fun removeOverlay() {
        val overlayView = designView.overlayBinding
        val container = overlayView.container as RelativeLayout
        val itemView = overlayView.itemView as FrameLayout?
        if (itemView != null && container.indexOfChild(itemView) != -1) {
            container.removeView(itemView)
            overlayView.itemView = null
        }
    }
}
