/*
 * Sits between a flow and its downstream collector, replacing memory entities with what the
 * collector's buildMemory returns. Id 0 handles a list: it builds each entry, drops nulls and
 * sorts the rest. Any other id handles one nullable entity.
 */
package app.zalnedor

import androidx.recyclerview.widget.n
import app.database.GalleryMemoryEntity
import kotlinx.coroutines.flow.FlowCollector

class ClusterMapFlow(
    val downstream: FlowCollector<Any?>,
    val collector: MemoryCollector,
    val id: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (id) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<GalleryMemoryEntity>
                val destination = ArrayList<Any>()
                for (item in list) {
                    val mappedItem = collector.buildMemory(item)
                    // Nulls from buildMemory are skipped, so the emitted list may be shorter than
                    // the input or empty.
                    if (mappedItem != null) {
                        destination.add(mappedItem)
                    }
                }
                val sorted = destination.sortedWith(n(22))
                downstream.emit(sorted)
            }
            else -> {
                val entity = value as GalleryMemoryEntity?
                val resultViewModel = entity?.let { collector.buildMemory(it) }
                downstream.emit(resultViewModel)
            }
        }
    }
}
