/*
 * Provides composable content picked by kind, built from two untyped inputs, first and second,
 * plus a content lambda. Kind 0 builds a column holding optional leading and trailing slots laid
 * out by SlotLayout, followed by the body. Kind 1 provides a content color read from a State and
 * renders PaddedContent. Kind 2 builds a column whose modifier involves the ScrollState in second.
 * Any other kind builds a top-start box whose modifier carries a remembered StateUpdater. Kinds 0,
 * 2 and the else branch each create or reuse one node, set its policy, locals, key hash and
 * modifier, run the body inside it and close it.
 */
package app.core

import callbacks.StateUpdater
import app.compose.ComposableLambda
import composable.ComposableLambdas
import graphics.Color
import layout.Arrangement
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.ColumnScopeInstance
import layout.IntrinsicSize
import layout.PaddingValues
import node.NodeOps
import runtime.Composables
import runtime.Composer
import runtime.ComposerImpl
import runtime.EmptySlot
import runtime.State
import scroll.ScrollState
import support.KeyHashes
import app.textlayer.Alignment
import app.textlayer.ComposeModifier
import app.textlayer.EmptyModifier
import app.textlayer.Modifiers

/**
 * first, second and content are cast differently per kind; a mismatched type throws
 * ClassCastException when that branch runs.
 */
class ScreenContent(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val content: Function3<*, *, *, *>?,
    @JvmField val kind: Int
) : (Composer, Int) -> Unit {

    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1 as ComposerImpl
        if (composer.shouldExecute(p2 and 1, p2 and 3 != 2)) {
            when (kind) {
                0 -> {
                    val leading = first as Function2<*, *, *>?
                    val trailing = second as Function2<*, *, *>?
                    val body = content as ComposableLambda
                    val measurePolicy = ColumnPolicies.column(Arrangement.TOP, Alignment.START, composer, 0)
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val modifier = Modifiers.materialize(composer, EmptyModifier.INSTANCE)
                    val constructor = NodeOps.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Composables.set(measurePolicy, composer, NodeOps.SET_MEASURE_POLICY)
                    Composables.set(locals, composer, NodeOps.SET_LOCALS)
                    val setKeyHash = NodeOps.SET_KEY_HASH
                    // The key hash is rewritten only when the node is new or the remembered hash
                    // differs.
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        KeyHashes.update(hashCode, composer, hashCode, setKeyHash)
                    }
                    Composables.set(modifier, composer, NodeOps.SET_MODIFIER)
                    var trailingSlot: ComposableLambda? = null
                    val leadingSlot: ComposableLambda?
                    if (leading == null) {
                        composer.startReplaceGroup(-97968969)
                        composer.end(false)
                        leadingSlot = null
                    } else {
                        composer.startReplaceGroup(-97968968)
                        leadingSlot = ComposableLambdas.remember(1737550099, SlotContent(leading, 1), composer)
                        composer.end(false)
                    }
                    if (trailing == null) {
                        composer.startReplaceGroup(-97547524)
                    } else {
                        composer.startReplaceGroup(-97547523)
                        trailingSlot = ComposableLambdas.remember(1265552690, SlotContent(trailing, 3), composer)
                    }
                    // This single end closes whichever trailing group was started above; the
                    // leading group is instead closed inside each of its branches.
                    composer.end(false)
                    // Absent slots reach SlotLayout as null, and the body is emitted after
                    // SlotLayout inside the same column node.
                    SlotLayout.layout(leadingSlot, trailingSlot, composer, 6)
                    body.invoke(composer, 0)
                    composer.end(true)
                }

                // first must be a State holding a Color; its current value is provided as
                // ContentColor.LOCAL around PaddedContent, which is built from the PaddingValues
                // in second.
                1 -> Composables.provide(
                    ContentColor.LOCAL.provides((first as State<*>).value as Color),
                    ComposableLambdas.remember(-869936862, PaddedContent(second as PaddingValues, content, 1), composer),
                    composer, 56
                )

                2 -> {
                    val modifier = com.google.android.gms.internal.measurement.h4_2.G(
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.a_2.n(
                                first as ComposeModifier, 0.0f, ColumnDefaults.verticalPadding, 1
                            ),
                            IntrinsicSize.Max
                        ),
                        second as ScrollState
                    )
                    val body = content as ComposableLambda
                    val measurePolicy = ColumnPolicies.column(Arrangement.TOP, Alignment.START, composer, 0)
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = Modifiers.materialize(composer, modifier)
                    val constructor = NodeOps.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Composables.set(measurePolicy, composer, NodeOps.SET_MEASURE_POLICY)
                    Composables.set(locals, composer, NodeOps.SET_LOCALS)
                    val setKeyHash = NodeOps.SET_KEY_HASH
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        KeyHashes.update(hashCode, composer, hashCode, setKeyHash)
                    }
                    Composables.set(materialized, composer, NodeOps.SET_MODIFIER)
                    // ColumnScopeInstance is passed as the receiver here, unlike kind 0 and the
                    // else branch, whose bodies take no scope.
                    body.invoke(ColumnScopeInstance.INSTANCE, composer, 6)
                    composer.end(true)
                }

                else -> {
                    val modifier = first as ComposeModifier
                    val size = second as State<*>
                    // The positioning callback is created once and kept in the slot table
                    var onPositioned = composer.rememberedValue()
                    // Because the callback is kept once stored, it holds the size State given on
                    // first composition, even if a different State arrives later.
                    if (onPositioned === EmptySlot.VALUE) {
                        onPositioned = StateUpdater(size, 12)
                        composer.updateRememberedValue(onPositioned)
                    }
                    val positioned = androidx.compose.ui.layout.a_2.d(modifier, onPositioned as Function1<*, *>)
                    val body = content as ComposableLambda
                    val measurePolicy = BoxPolicies.box(Alignment.TOP_START, true)
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = Modifiers.materialize(composer, positioned)
                    val constructor = NodeOps.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Composables.set(measurePolicy, composer, NodeOps.SET_MEASURE_POLICY)
                    Composables.set(locals, composer, NodeOps.SET_LOCALS)
                    val setKeyHash = NodeOps.SET_KEY_HASH
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        KeyHashes.update(hashCode, composer, hashCode, setKeyHash)
                    }
                    Composables.set(materialized, composer, NodeOps.SET_MODIFIER)
                    // The body runs with no receiver inside the box node, which end(true) then
                    // closes.
                    body.invoke(composer, 0)
                    composer.end(true)
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
