/*
 * Registers a frame view in its owner's design list at most once, under the owner's lock, and
 * starts filter rendering for it. exec holds busyState while it searches designs for an entry
 * whose view equals frameView. If there is none, it builds a DesignController, connects the
 * controller's overlay state to loadLimiter and its selection flag to saveLimiter, and appends a
 * MultipleDesignModel. It then launches ApplyFiltersJob with the NORMAL filter and with layers
 * whose asset filters carry resolved color matrices. The finally block releases the lock on every
 * path, including a thrown lookup failure.
 */
package app.editor.tool

import android.graphics.ColorMatrix

import app.feature2.DispatchingFunction
import app.frame.Frame
import app.layers.ApplyFiltersJob
import app.layers.DesignController
import app.textlayer.AssetViewLayerState
import app.textlayer.LayoutState
import app.textlayer.ProductSize
import app.util4.AppUtils

import com.quarera.crop_imageview.model.FilterModel

import kotlinx.coroutines.launch

class FilterPipelineCoroutine(
    private val `$owner`: MultipleDesignController,
    private val position: Int,
    private val frameView: ProductFrameView,
    private val sourceFrame: Frame,
    private val layers: ArrayList<LayoutState>,
    private val productSize: ProductSize
) {
    /**
     * Suspends until busyState is free, so concurrent calls for the same view run one after
     * another. The later call then finds the entry and does nothing.
     */
    suspend fun exec() {
        val mutex = `$owner`.busyState
        mutex.lock()
        try {
            val list = `$owner`.designs
            val repository = `$owner`.repository
            var existing: MultipleDesignModel? = null
            // Matches entries with == on the view, so at most one model is added per frame view
            // while the lock is held.
            for (item in list) {
                if (item.view == frameView) {
                    existing = item
                    break
                }
            }
            if (existing == null) {
                val designController = DesignController(
                    `$owner`.documentStore,
                    DispatchingFunction(`$owner`, 3),
                    `$owner`.enabled,
                    `$owner`.errorIconRes,
                    `$owner`.stateHolder,
                    `$owner`.lifecycle
                )

                val loadLimiter = `$owner`.loadLimiter
                val overlayState = designController.overlayState
                // Records the position with the overlay state and recomputes whenever it changes.
                // The immediate recompute counts this new source without waiting for its first
                // change.
                loadLimiter.sources.add(Pair(position, overlayState))
                loadLimiter.addSource(overlayState) { loadLimiter.recomputeDesignErrors() }
                loadLimiter.recomputeDesignErrors()

                val saveLimiter = `$owner`.saveLimiter
                val selectionFlag = designController.selectionFlag
                // Same wiring for saving: every registered selection flag feeds recomputeAllTrue.
                saveLimiter.sources.add(selectionFlag)
                saveLimiter.addSource(selectionFlag) { saveLimiter.recomputeAllTrue() }
                saveLimiter.recomputeAllTrue()

                val newModel = MultipleDesignModel(
                    position,
                    frameView,
                    sourceFrame,
                    designController
                )
                list.add(newModel)

                // Throws NoSuchElementException if the repository has no filter with id NORMAL.
                val filter: FilterModel = repository.filters.find { model ->
                    model.id == "NORMAL"
                } ?: throw NoSuchElementException("Collection contains no element matching the predicate.")

                // Attach the color matrix of each layer's selected filter.
                val pipelineLayers = layers.map { state ->
                    if (state is AssetViewLayerState) {
                        val assetFilter = state.filter
                        // Yields null when no repository filter matches the layer's filterId, so
                        // the copied filter then carries a null matrix.
                        val colorMatrix: ColorMatrix? = repository.filters.find { model ->
                            model.id == state.filter.filterId
                        }?.let { AppUtils.toColorMatrix(it) }
                        val copiedFilter = assetFilter.copy(
                            filterMatrix = colorMatrix
                        )
                        // Returns a copy, so the caller's layer states keep their original
                        // filters.
                        state.copy(filter = copiedFilter)
                    } else {
                        state
                    }
                }

                // Setting loaded before launching means this controller starts ApplyFiltersJob
                // only once.
                if (!designController.loaded) {
                    designController.loaded = true
                    designController.scope.launch(
                        designController.uiDispatcher,
                        block = ApplyFiltersJob(
                            designController,
                            frameView,
                            filter,
                            productSize,
                            sourceFrame,
                            pipelineLayers,
                            null
                        )
                    )
                }
            }
        } finally {
            // Runs even when the filter lookup throws, so later exec calls are not blocked.
            mutex.unlock(null)
        }
    }
}
