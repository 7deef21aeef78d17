/*
 * The six-argument constructor sets mode 0 with the navigation fields, and the five-argument one
 * sets mode 1 with the sheet fields, nulling the rest. invoke branches on mode and dereferences
 * only that mode's fields with !!. Mode 0 ignores its argument; mode 1 expects a LoadState.
 */
package app.task

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.checkout.ui.LoadState
import app.checkout.ui2.SheetAnimationLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Suspend block with two modes: mode 0 finishes the transitions of the visible entries
 * and drops cached keys of other entries, mode 1 hides the sheet once it is dismissing.
 */
class EntryCleanupAction : suspend (Any?) -> Unit {
    private val mode: Int
    private val scope: y.q1_2?
    private val backStackState: z5.a0_2?
    private val entry: NavBackStackEntry?
    private val cache: v.b0_2?
    private val navigator: State<List<NavBackStackEntry>>?
    private val stateHolder: ComposableNavigator?
    private val coroutineScope: CoroutineScope?
    private val menuState: i1.f4_2?
    private val contentSlot: n1.b1_2?
    private val compositionContext: n1.c1?
    private val pager: c0.p_2?

    constructor(
        pager: c0.p_2,
        menuState: i1.f4_2,
        coroutineScope: CoroutineScope,
        contentSlot: n1.b1_2,
        compositionContext: n1.c1
    ) {
        this.mode = 1
        this.scope = null
        this.backStackState = null
        this.entry = null
        this.cache = null
        this.navigator = null
        this.stateHolder = null
        this.coroutineScope = coroutineScope
        this.menuState = menuState
        this.contentSlot = contentSlot
        this.compositionContext = compositionContext
        this.pager = pager
    }

    constructor(
        scope: y.q1_2,
        backStackState: z5.a0_2,
        entry: NavBackStackEntry,
        cache: v.b0_2,
        navigator: State<List<NavBackStackEntry>>,
        stateHolder: ComposableNavigator
    ) {
        this.mode = 0
        this.scope = scope
        this.backStackState = backStackState
        this.entry = entry
        this.cache = cache
        this.navigator = navigator
        this.stateHolder = stateHolder
        this.coroutineScope = null
        this.menuState = null
        this.contentSlot = null
        this.compositionContext = null
        this.pager = null
    }

    override suspend fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val scope = this.scope!!
                val registry = scope.a.F0()
                val alphaProvider = scope.d

                // Proceeds only if the value from scope.a equals the current value of scope.d, and
                // either backStackState.b.f.h() is null or that value is this entry.
                if (registry == alphaProvider.value &&
                    (this.backStackState!!.b.f.h() == null || alphaProvider.value == this.entry)
                ) {
                    for (visible in this.navigator!!.value) {
                        this.stateHolder!!.b().c(visible)
                    }
                    // Walks the hash map's control bytes and removes every key other than the current entry's id.
                    val cache = this.cache!!
                    val metadata = cache.a
                    // cache.a packs eight metadata bytes per long; an array of fewer than two
                    // words makes lastGroup negative, so nothing is scanned.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // Tests all eight bytes of the word at once against a fixed mask; a
                            // word that fails the test is skipped without visiting its slots.
                            if (slots.inv() shl 7 and slots and -9187201950435737472L != -9187201950435737472L) {
                                // 8 before the last group and 7 at it: group 0 with lastGroup 2
                                // gives (-2).inv() = 1 and ushr 31 = 0, while at lastGroup 0.inv()
                                // = -1 and ushr 31 = 1.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    // Only a low byte below 128, with its top bit clear, marks a
                                    // slot whose key is checked.
                                    if ((slots and 255L) < 128L) {
                                        val index = (group shl 3) + slot
                                        val key = cache.b[index]
                                        val value = cache.c[index]
                                        // The cast requires scope.d to hold a NavBackStackEntry;
                                        // the key equal to its id is kept, and every other key in
                                        // a checked slot is removed.
                                        if (key as String? != (alphaProvider.value as NavBackStackEntry).id) {
                                            cache.e--
                                            val meta = cache.a
                                            val capacity = cache.d
                                            val wordIndex = index shr 3
                                            val shift = (index and 7) shl 3
                                            // Clears the slot's byte and writes 254 in its place,
                                            // leaving the word's other seven bytes unchanged;
                                            // cache.e drops by one for each removal.
                                            val updated = meta[wordIndex] and (255L shl shift).inv() or (254L shl shift)
                                            meta[wordIndex] = updated
                                            // Mirrors the word at a position derived from capacity
                                            // cache.d: capacity 15 and index 2 give ((2 - 7) and
                                            // 15) + 7 = 18, and 18 shr 3 = word 2.
                                            meta[(((index - 7) and capacity) + (capacity and 7)) shr 3] = updated
                                            cache.b[index] = null
                                        }
                                    }
                                    slots = slots shr 8
                                }
                                // A group with fewer than eight slots is the last one, so the scan
                                // ends after it.
                                if (slotCount != 8) {
                                    return
                                }
                            }
                            // Ends the scan at the last group when that group failed the mask test
                            // and its slots were never visited.
                            if (group == lastGroup) {
                                return
                            }
                            group++
                        }
                    }
                }
            }

            else -> {
                val d = p1 as LoadState
                if (d == LoadState.DISMISSING) {
                    val coroutineScope = this.coroutineScope!!
                    val menuState = this.menuState!!
                    val k1 = coroutineScope.launch(block = SheetAnimationLambda(menuState, null, 0))
                    // When the launched sheet job completes, whether normally, by failure or by
                    // cancellation, c0.k1_2 runs with the other sheet fields and selector 1.
                    k1.invokeOnCompletion(
                        c0.k1_2(
                            menuState,
                            this.contentSlot!!,
                            coroutineScope,
                            this.compositionContext!!,
                            this.pager!!,
                            1
                        )
                    )
                }
            }
        }
    }
}
