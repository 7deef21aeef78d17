/*
 * Serves as one FlowCollector for several collecting jobs. kind picks the body in emit, and the
 * four constructor fields carry the refs, scopes, channels and other values that body reads or
 * updates. Kind 1 and the else branch delegate to the two suspend helpers, while kinds 0, 2 and 3
 * run inline. The Ref fields and the job slot persist between calls, so the counts and version
 * comparisons depend on the adapter receiving its flow's values in order.
 */
package app.dispatch

import cart.CartItem
import images.ImageEntry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch

// One collector body per kind; the four fields hold the values that body works on.
class CollectorAdapter(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Keeps the selected photos whose id matches some cart item's photoId, passes them with 5 to
     * cu.q_2.P0, and builds one URL per photo. baseUrl is joined with no separator, so a base of
     * 'api/' gives 'api/v1/images?storageKey=...'.
     */
    suspend fun collectPhotos(photos: List<ImageEntry>) {
        val cartItems = second as List<CartItem>
        val matching = photos.filter { photo ->
            photo.selected && cartItems.any { item -> item.photoId == photo.id }
        }
        val limited = cu.q_2.P0(matching, 5) as Iterable<ImageEntry>
        val baseUrl = fourth as String
        val urls = limited.map { photo ->
            Pair("${baseUrl}v1/images?storageKey=${photo.storageKey}", photo.id)
        }
        (first as SendChannel<Any>).send(Pair(cartItems, urls))
        // The scope is cancelled only after send returns, so the batch that reaches 5 URLs is
        // still delivered. Example: 5 URLs cancel the scope, while 4 leave it running.
        if (urls.size >= 5) {
            (third as CoroutineScope).cancel(CancellationException("Enough uploaded images", null))
        }
    }

    /**
     * The first call, when lastVersions is still null, emits cu.m.B0(tableNames) without comparing
     * anything. Later calls compare each name's table id in the previous and new versions.
     * Example: tableIds [3, 5] with previous[3] = 1 and versions[3] = 2 reports the first name.
     */
    suspend fun emitChangedTables(versions: IntArray) {
        val tableNames = third as Array<String>
        val collector = second as FlowCollector<Any?>
        val lastVersions = first as Ref.ObjectRef<IntArray?>
        if (lastVersions.element == null) {
            collector.emit(cu.m.B0(tableNames))
        } else {
            val tableIds = fourth as IntArray
            val changed = ArrayList<String>()
            tableNames.forEachIndexed { index, name ->
                val previous = checkNotNull(lastVersions.element)
                val tableId = tableIds[index]
                if (previous[tableId] != versions[tableId]) {
                    changed.add(name)
                }
            }
            // Emits nothing when no table changed.
            if (changed.isNotEmpty()) {
                collector.emit(cu.q_2.Y0(changed))
            }
        }
        // Stores the new array as the baseline for the next call, whether or not anything was
        // emitted.
        lastVersions.element = versions
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val interaction = value as e0.h_2
                val focusCount = third as Ref.IntRef
                val hoverCount = second as Ref.IntRef
                val pressCount = first as Ref.IntRef
                // pressCount rises on e0.m and falls on e0.n or e0.l_2, and the other two counters
                // pair the same way. Example: two e0.m then one e0.n leaves pressCount at 1, so
                // pressed stays true and the node is not touched.
                if (interaction is e0.m) {
                    pressCount.element++
                } else if (interaction is e0.n) {
                    pressCount.element--
                } else if (interaction is e0.l_2) {
                    pressCount.element--
                } else if (interaction is e0.f_2) {
                    hoverCount.element++
                } else if (interaction is e0.g_2) {
                    hoverCount.element--
                } else if (interaction is e0.d_2) {
                    focusCount.element++
                } else if (interaction is e0.e_2) {
                    focusCount.element--
                }
                val pressed = pressCount.element > 0
                val hovered = hoverCount.element > 0
                val focused = focusCount.element > 0
                val node = fourth as a0.p0_2
                var changed = false
                if (node.J != pressed) {
                    node.J = pressed
                    changed = true
                }
                if (node.K != hovered) {
                    node.K = hovered
                    changed = true
                }
                if (node.L != focused) {
                    node.L = focused
                    changed = true
                }
                // Calls z2.f_2.m only when at least one of the three flags actually changed.
                if (changed) {
                    z2.f_2.m(node)
                }
            }
            1 -> emitChangedTables(value as IntArray)
            2 -> {
                val jobRef = first as Ref.ObjectRef<Job?>
                val previous = jobRef.element
                // The previous job is cancelled and joined before the next launch, so a new
                // value's work never overlaps the old one's.
                if (previous != null) {
                    previous.cancel(ChildCancelledException())
                    previous.join()
                }
                jobRef.element = (second as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = ox.g_2(third as ox.i_2, fourth as FlowCollector<*>, value, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            3 -> {
                val enabled = value as Boolean
                val manager = third as a1.l1_2
                val fieldState = first as p0.t0_2
                // p0.o0_2.x runs only when enabled and fieldState.b() are both true. Otherwise
                // p0.o0_2.p receives the field state.
                if (enabled && fieldState.b()) {
                    p0.o0_2.x(second as p3.w_2, fieldState, manager.m(), fourth as p3.j_2, manager.b)
                } else {
                    p0.o0_2.p(fieldState)
                }
            }
            else -> collectPhotos(value as List<ImageEntry>)
        }
    }
}
