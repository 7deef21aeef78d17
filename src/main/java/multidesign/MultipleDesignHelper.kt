package multidesign

import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.alignment.Alignment
import app.catalog.domain.PageAssetLayerDomainModel
import app.catalog.domain.PageImageLayerDomainModel
import app.catalog.domain.PageTextLayerDomainModel
import coil.load
import com.quarera.pelredor.R
import designitems.DesignItem
import designitems.ImageDesignItem
import designitems.TextDesignItem
import designviews.DesignImageView
import designviews.DesignTextView
import fonts.FontManager
import images.ImageSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import longpress.LongPressableDesignHelper

/** LiveData sources the designer follows, kept so that they can be removed when it goes away. */
class TrackedSources<S> : MediatorLiveData<Unit>() {
    val trackedSources = ArrayList<S>()
}

/**
 * The designer's pages: builds each page's items from its layers, places the user's photos in
 * the image items, tracks the selected page and item and tells [onPagesChanged] when the design
 * changes ([onReset] when the selection is dropped).
 */
class MultipleDesignHelper(
    val longPressableDesignHelper: LongPressableDesignHelper,
    val scope: CoroutineScope,
    val fontManager: FontManager,
    val onPagesChanged: () -> Unit,
    val onReset: () -> Unit,
) {
    val pages = ArrayList<DesignPage>()

    /** The pages' items that hold something (a photo, a text), and the selected page's id. */
    val designState = MutableLiveData<Pair<DesignContent, String?>>()

    var selectedPageId: String? = null

    /** Whether a text setting goes to every text of the design rather than the selected one. */
    var textAppliedToAll = false

    val pageObservers = TrackedSources<Pair<String, LiveData<*>>>()
    val itemObservers = TrackedSources<LiveData<*>>()

    /**
     * Builds the pages in [container], one below the other; a tap on an image item selects it and
     * goes to [onImageItemSelected], on a text to [onTextItemSelected].
     */
    fun setPages(
        container: ViewGroup,
        specs: List<PageSpec>,
        onImageItemSelected: (ImageDesignItem) -> Unit,
        onTextItemSelected: (TextDesignItem) -> Unit,
    ) {
        container.removeAllViews()
        pages.clear()
        specs.forEachIndexed { index, spec ->
            val pageScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
            val controller = DesignController(pageScope, Dispatchers.Main)
            val page = DesignPage(spec.id, index, PageDesigner(pageScope, controller))
            val layout = DesignPageLayout(container.context, spec.width / spec.height)
            layout.setBackgroundColor(Color.WHITE)
            val items = ArrayList<DesignItem>()
            spec.layers.forEachIndexed { layerIndex, layer ->
                val id = "${spec.id}-$layerIndex"
                when (layer) {
                    is PageAssetLayerDomainModel -> {
                        val view = DesignImageView(container.context).apply {
                            this.id = R.id.designerImageItem
                            setBackgroundColor(Color.LTGRAY)
                        }
                        val item = ImageDesignItem(id, view, layer.position)
                        layout.addLayer(view, layer.position)
                        longPressableDesignHelper.attach(view) {
                            select(page, item)
                            onImageItemSelected(item)
                        }
                        items.add(item)
                    }
                    is PageTextLayerDomainModel -> {
                        val view = DesignTextView(container.context)
                        view.textView.hint = layer.hint
                        view.textView.text = layer.text.orEmpty()
                        val color = layer.font.color
                        view.textView.setTextColor(Color.argb(color.alpha, color.red, color.green, color.blue))
                        view.textView.textAlignment = Alignment.entries[layer.style.alignment.ordinal].value
                        val item = TextDesignItem(id, view, layer.position, layer.font.name, layer.font.size / spec.height)
                        layout.addLayer(view, layer.position)
                        longPressableDesignHelper.attach(view) {
                            select(page, item)
                            onTextItemSelected(item)
                        }
                        items.add(item)
                    }
                    is PageImageLayerDomainModel -> layout.addLayer(ImageView(container.context).apply { load(layer.url) }, layer.position)
                }
            }
            controller.setItems(items)
            pageObservers.trackedSources.add(Pair(page.id, controller.items))
            pageObservers.addSource(controller.items) { publish() }
            items.forEach { item ->
                itemObservers.trackedSources.add(item.changes)
                itemObservers.addSource(item.changes) { publish() }
            }
            container.addView(layout)
            pages.add(page)
        }
        selectedPageId = pages.firstOrNull()?.id
        publish()
    }

    private fun publish() {
        val content = DesignContent(pages.map { page ->
            PageContent(page.index, page.designer.controller.state.get().items.filter { hasContent(it) })
        })
        designState.value = Pair(content, selectedPageId)
        onPagesChanged()
    }

    private fun hasContent(item: DesignItem): Boolean =
        item.image() != null || (item is TextDesignItem && item.text().isNotEmpty())

    private fun select(page: DesignPage, item: DesignItem) {
        pages.filter { it !== page }.forEach { it.designer.controller.select(null) }
        selectedPageId = page.id
        page.designer.controller.select(item)
        publish()
    }

    fun currentDesigner(): PageDesigner? = pages.firstOrNull { it.id == selectedPageId }?.designer

    fun selectedItem(): DesignItem? = currentDesigner()?.controller?.selectedItem()

    /** The selected text's size and whether text settings go to every text; null without a selected text. */
    fun selectedTextSettings(): Pair<Float, Boolean>? =
        (selectedItem() as? TextDesignItem)?.let { Pair(it.size, textAppliedToAll) }

    fun setTextSize(size: Float) {
        val texts = if (textAppliedToAll) {
            pages.flatMap { it.designer.controller.state.get().items }.filterIsInstance<TextDesignItem>()
        } else {
            listOfNotNull(selectedItem() as? TextDesignItem)
        }
        texts.forEach { it.size = size }
    }

    /**
     * Places [uri] in the selected image item, else in the selected page's first image item (the
     * first page's when none is selected), saving the page's undo state first.
     */
    fun replaceImage(uri: Uri) {
        val designer = currentDesigner() ?: return
        val item = selectedItem() as? ImageDesignItem
            ?: designer.controller.state.get().items.filterIsInstance<ImageDesignItem>().firstOrNull()
            ?: return
        designer.saveUndoState()
        item.setImage(uri)
    }

    /**
     * With [enabled], puts the image [imageId] in every page's first image item; without, takes it
     * out of the other pages. [notify] tells [onPagesChanged].
     */
    fun setImageForAllPages(enabled: Boolean, imageId: String, notify: Boolean) {
        for (page in pages) {
            if (page.id == selectedPageId) continue
            val items = page.designer.controller.state.get().items.filterIsInstance<ImageDesignItem>()
            if (enabled) {
                items.firstOrNull()?.setImage(Uri.parse(imageId))
            } else {
                items.filter { it.image()?.imageId() == imageId }.forEach { it.setImage(null) }
            }
        }
        if (notify) onPagesChanged()
    }

    /** Each page's photos, by the index of their layer in the page. */
    fun imagesByPage(): Map<String, Map<Int, ImageSelection>> = pages.associate { page ->
        page.id to page.designer.controller.state.get().items.mapIndexedNotNull { _, item ->
            item.image()?.let { image -> layerIndexOf(item) to image }
        }.toMap()
    }

    private fun layerIndexOf(item: DesignItem): Int = item.id.substringAfterLast('-').toInt()

    /** Drops the selection; [keepChanges] saves the page's state as an undo point first. */
    fun clearSelection(keepChanges: Boolean) {
        if (keepChanges) currentDesigner()?.saveUndoState()
        pages.forEach { it.designer.controller.select(null) }
        onReset()
    }
}
