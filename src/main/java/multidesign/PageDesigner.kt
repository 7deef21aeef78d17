package multidesign

import kotlinx.coroutines.CoroutineScope

/** The designer of one page: its controller and the page's undo states (each a snapshot of its items). */
class PageDesigner(val scope: CoroutineScope, val controller: DesignController) {

    private val undoStates = ArrayList<Map<designitems.DesignItem, Any>>()

    fun saveUndoState() {
        undoStates.add(controller.state.get().items.associateWith { it.snapshot() })
    }

    /** Puts the items back as the last saved undo state had them. */
    fun undo() {
        undoStates.removeLastOrNull()?.forEach { (item, snapshot) -> item.restore(snapshot) }
    }

    /** Drops the undo states. */
    fun clear() {
        undoStates.clear()
    }
}

/** One page of the design: its id (the product page's), its index and its designer. */
class DesignPage(val id: String, val index: Int, val designer: PageDesigner)

/** What the designer shows of each page: its index and items. */
data class PageContent(val index: Int, val items: List<designitems.DesignItem>)

data class DesignContent(val pages: List<PageContent>)
