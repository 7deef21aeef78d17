/*
 * Provides composable content picked by kind. Kinds 0 to 5 emit nothing, and kind 6 lays out a row
 * node around RowContent.body. Any other kind calls OptionalContent.content with a null argument.
 * The companion holds one ready instance for each of the empty kinds 0 to 5.
 */
package app.core

import layout.Arrangement
import layout.RowPolicies
import node.NodeOps
import runtime.Composables
import runtime.Composer
import runtime.ComposerImpl
import sharedui.RowContent
import support.KeyHashes
import app.textlayer.Alignment
import app.textlayer.EmptyModifier
import app.textlayer.Modifiers

class PlaceholderContent(@JvmField val kind: Int) : (Composer, Int) -> Unit {

    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1 as ComposerImpl
        // When shouldExecute returns false the whole group is skipped. Its second argument is
        // false only when the low two bits of p2 equal 2, so it is false for p2 = 2 but true for
        // p2 = 3.
        if (composer.shouldExecute(p2 and 1, p2 and 3 != 2)) {
            when (kind) {
                0 -> Unit
                1 -> Unit
                2 -> Unit
                3 -> Unit
                4 -> Unit
                5 -> Unit
                6 -> {
                    val padding = RowDefaults.horizontalPadding
                    val modifier = androidx.compose.foundation.layout.a_2.p(
                        EmptyModifier.INSTANCE, padding, 0.0f, padding, 0.0f, 10
                    )
                    val verticalAlignment = Alignment.CENTER_VERTICALLY
                    val body = RowContent.body
                    val measurePolicy = RowPolicies.row(Arrangement.START, verticalAlignment, composer, 48)
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = Modifiers.materialize(composer, modifier)
                    val constructor = NodeOps.CONSTRUCTOR
                    // The node is created on first insertion and reused on recomposition; its
                    // measure policy, locals, key hash and modifier are set after that, in this
                    // order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Composables.set(measurePolicy, composer, NodeOps.SET_MEASURE_POLICY)
                    Composables.set(locals, composer, NodeOps.SET_LOCALS)
                    val setKeyHash = NodeOps.SET_KEY_HASH
                    // The key hash is written only on insertion or when it differs from the
                    // remembered one, so unchanged recompositions skip the update.
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        KeyHashes.update(hashCode, composer, hashCode, setKeyHash)
                    }
                    Composables.set(materialized, composer, NodeOps.SET_MODIFIER)
                    composer.startReplaceGroup(185708299)
                    composer.end(false)
                    body.invoke(composer, 0)
                    // end(true) closes the node opened by startReusableNode, after body has
                    // emitted its children into it.
                    composer.end(true)
                }
                else -> {
                    val body = OptionalContent.content
                    val value: Any? = null
                    body.invoke(value, composer, 0)
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    companion object {
        @JvmField
        val FIRST_EMPTY = PlaceholderContent(0)

        @JvmField
        val SECOND_EMPTY = PlaceholderContent(1)

        @JvmField
        val THIRD_EMPTY = PlaceholderContent(2)

        @JvmField
        val FOURTH_EMPTY = PlaceholderContent(3)

        @JvmField
        val FIFTH_EMPTY = PlaceholderContent(4)

        @JvmField
        val SIXTH_EMPTY = PlaceholderContent(5)
    }
}
