/*
 * Packs five callbacks into one Function1, where $arity chooses how target, arg and the invoked
 * argument are cast and used. The branches place a scrolled layer, forward a permission request,
 * prune slots owned by another id from a slot map, place a vertically scrolled text field, or emit
 * lazy grid items for one font palette. Callers must pair each arity with matching target and arg
 * types, or the casts throw.
 */
package app.dispatch

import android.support.v4.media.session.a_2
import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.actions.Orientation
import app.actions2.EditorHistory
import app.actions2.TextRangeUtils
import app.actions2.VerticalScrollLayoutModifier
import app.cart.store.MultiCaseLambda
import app.checkout2.ScreenLambda
import app.collection.SlotMap
import app.compose.ComposableLambda
import app.compose.ComposerScope2
import app.compose.LayoutChild
import app.compose.LayoutNode
import app.fonts.FontContentUiState
import app.fonts.FontPaletteContentUiState
import app.fonts.defaultLambda
import app.layout.LayoutScope
import app.layout.PlacementScope
import app.permission.PermissionRequester
import app.permission.PermissionResult
import app.permission.PermissionType
import collect.ListUtils
import executors.SharedHelpers
import i.d_2

class ViewUpdater(
    @JvmField val target: Any?,
    @JvmField val `$index`: Int,
    @JvmField val `$arity`: Int,
    @JvmField val arg: Any?,
) : Function1<Any?, Unit> {

    /**
     * Permission callback: this constructor sets arity 1, so invoke expects a PermissionResult.
     */
    constructor(
        index: Int,
        target: PermissionRequester,
        arg: d_2
    ) : this(target, index, 1, arg)

    /**
     * Text field placement callback: this constructor sets arity 3, so invoke expects a
     * PlacementScope.
     */
    constructor(
        target: VerticalScrollLayoutModifier,
        arg: LayoutScope,
        index: Int
    ) : this(target, index, 3, arg)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (`$arity`) {
            0 -> {
                val node = target as ScrollContainerNode
                val layer = arg as LayoutScope
                val scope = p1 as PlacementScope
                val value = node.scrollState.range.maxOffset()
                // Clamps the max offset into 0..$index. With a max offset of 150 and $index 100,
                // clamped is 100 and the layer moves by -100.
                val index = if (value < 0) 0 else value
                val clamped = if (index > `$index`) `$index` else index
                val x = -clamped
                // The negated offset goes on the y axis when reverse is set and on the x axis
                // otherwise. The other axis stays 0.
                val shift = if (node.reverse) 0 else x
                val y = if (node.reverse) x else 0
                scope.placing = true
                PlacementScope.placeRange(scope, layer, shift, y)
                scope.placing = false
            }

            1 -> {
                val requester = target as PermissionRequester
                val launcher = arg as d_2
                val result = p1 as PermissionResult
                // Acts only when the result state is 2 and the result holds the type built from
                // $index. Otherwise nothing happens.
                if (result.state == 2) {
                    if (result.find(PermissionType.builder(`$index`).build()) != null) {
                        val handler = requester.handler
                        val type = PermissionType.builder(`$index`).build()
                        handler.request(result, launcher, type)
                    }
                }
            }

            2 -> {
                val parent = target as ComposerScope2
                val slots = arg as SlotMap
                if (parent.ownerId == `$index` && slots == parent.owner && p1 is LayoutNode) {
                    val metadata = slots.metadata
                    // Each metadata word holds eight control bytes, and fullGroups is the index of
                    // the last word scanned.
                    val fullGroups = metadata.size - 2
                    if (fullGroups >= 0) {
                        var bitGroup = 0
                        while (true) {
                            var mask = metadata[bitGroup]
                            // skip groups whose control bytes are all empty or deleted
                            if (((mask.inv() shl 7) and mask and -9187201950435737472L) != -9187201950435737472L) {
                                // Every group before the last scans 8 slots and the last scans 7.
                                // With 3 metadata words, groups 0 and 1 cover positions 0 to 14.
                                val liveInGroup = 8 - ((bitGroup - fullGroups).inv() ushr 31)
                                for (pairShift in 0 until liveInGroup) {
                                    // a control byte below 0x80 marks a full slot
                                    if ((0xFFL and mask) < 128L) {
                                        val position = (bitGroup shl 3) + pairShift
                                        val key = slots.keys[position]
                                        // Slots whose owner differs from $index are passed to
                                        // a_2.g0 and then removed.
                                        val shouldCollapse = slots.owners[position] != `$index`
                                        if (shouldCollapse) {
                                            a_2.g0(p1.tracker, key, parent)
                                            if (key is LayoutChild) {
                                                if (!p1.tracker.contains(key)) {
                                                    a_2.h0(p1.children, key)
                                                }
                                                // LayoutChild keys are also queued on pendingTracker
                                                // when one exists, whether or not the tracker
                                                // already had them.
                                                parent.pendingTracker?.add(key)
                                            }
                                        }
                                        if (shouldCollapse) {
                                            slots.removeAt(position)
                                        }
                                    }
                                    mask = mask shr 8
                                }
                                // Only the last group is short, so scanning ends after it.
                                if (liveInGroup != 8) break
                            }
                            if (bitGroup == fullGroups) break
                            bitGroup += 1
                        }
                    }
                }
            }

            3 -> {
                val modifier = target as VerticalScrollLayoutModifier
                val scope = arg as LayoutScope
                val placing = p1 as PlacementScope
                val limitedKey = modifier.cursorOffset
                val scroll = modifier.scrollerPosition
                val source = modifier.transformedText
                // The history range, if one is returned, feeds the text layout, which is measured
                // at the layer width.
                val history = modifier.textLayoutResultProvider.invoke() as EditorHistory?
                val textRange = TextRangeUtils.createTextLayout(placing, limitedKey, source, history?.range, false, scope.width)
                // The scroll state is updated from the new layout, $index and the layer height
                // before its max offset is read. The layer then moves up by that offset, rounded.
                scroll.update(Orientation.Vertical, textRange, `$index`, scope.height)
                PlacementScope.placeAt(placing, scope, 0, Math.round(-scroll.range.maxOffset()))
            }

            else -> {
                val palettes = target as List<FontPaletteContentUiState>
                val onSelect = arg as Function1<*, *>
                val fonts = p1 as LazyGridScope
                // Only the palette at $index is laid out, so $index must be within the list's
                // range.
                val fonts1 = palettes[`$index`].fonts
                var index = 0
                val iterator = fonts1.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    val index2 = index + 1
                    // index turns negative only after Int overflow, which is reported as an error.
                    if (index < 0) {
                        SharedHelpers.throwIndexOverflow()
                    }
                    val fontContentUiState = item as FontContentUiState
                    val previous = ListUtils.getOrNull(index - 1, fonts1) as FontContentUiState?
                    val hasSibling = previous?.recommended == true || run {
                        val secondPrevious = ListUtils.getOrNull(index - 2, fonts1) as FontContentUiState?
                        secondPrevious != null && secondPrevious.recommended
                    }
                    // Take fonts A (recommended), B and C. Index 1 is odd, so B gets no extra
                    // item. At index 2 the font two back is recommended, so an extra item spanned
                    // by MultiCaseLambda(23) precedes C.
                    if (index % 2 == 0 && hasSibling) {
                        fonts.item(span = MultiCaseLambda(23), content = defaultLambda)
                    }
                    fonts.item(content = ComposableLambda(ScreenLambda(13, fontContentUiState, onSelect), -1205006840, true))
                    index = index2
                }
            }
        }
    }
}
