/*
 * Keeps one ComposableBlock per call site alive across recompositions by storing it in the
 * composer's remembered slot. It creates the block on the first pass, when the slot holds
 * ComposerConstants.EMPTY, and on later passes updates the stored block with the new body.
 * rememberComposableLambda wraps this read-or-create step in its own group, while
 * rememberCachedLambda reads the current slot directly.
 */
package app.compose

import core.SheetCallbacks

import functions.ComposableFunction2

import kotlin.jvm.internal.m

import runtime.ComposeHost
import runtime.ComposeHostImpl
import runtime.ComposerConstants
import runtime.ComposerScope2

object ComposeHelpers {

    val EMPTY_SLOT_TABLE = ValueTable(0, LongArray(0), arrayOfNulls<Any>(0))

    val EMPTY_LOCK = Any()

    val EMPTY_TRACE = arrayOf<StackTraceElement>()

    fun rememberComposableLambda(composer: ComposeHost, key: Int, block: m): ComposableBlock {
        // The group key is the caller key rotated left by one bit, so 5 becomes 10 and the top bit
        // wraps round to bit 0.
        val definitelyInvalid = key.rotateLeft(1)
        composer as ComposeHostImpl
        composer.startGroup(definitelyInvalid, EMPTY_LOCK)
        var composableLambda = composer.rememberedValue()
        if (composableLambda === ComposerConstants.EMPTY) {
            composableLambda = ComposableBlock(block, key, true)
            composer.updateRememberedValue(composableLambda)
        } else {
            composableLambda as ComposableBlock
            composableLambda.update(block)
        }
        // end(false) closes the group opened by startGroup above; the two calls must stay paired.
        return (composableLambda as ComposableBlock).also { composer.end(false) }
    }

    fun computeShift(
        key: Int,
        rightShiftCount: Int,
    ): Int = key shl (rightShiftCount % 10 * 3 + 1)

    fun currentThreadId() = Thread.currentThread().id

    fun invokeComposable(composer: ComposeHostImpl, block: ComposableFunction2) {
        block.invoke(composer, 1)
    }

    fun rememberCachedLambda(
        key: Int,
        listener: SheetCallbacks,
        composer: ComposeHost,
    ): ComposableBlock {
        composer as ComposeHostImpl
        val composableLambda: ComposableBlock = composer.rememberedValue().let {
            if (it === ComposerConstants.EMPTY) {
                ComposableBlock(listener, key, true).also { lambda -> composer.updateRememberedValue(lambda) }
            } else {
                it
            }
        } as ComposableBlock

        // update runs on a freshly created block too, not only on a reused one.
        composableLambda.update(listener)
        return composableLambda
    }

    fun areEquivalentStates(state1: ComposerScope2?, state2: ComposerScope2?): Boolean {
        // True when state1 is null or inactive, equals state2, or shares state2's key; an active
        // state1 with a null state2 is false unless equals treats them as equal.
        return state1 == null || (state1 is ComposerScope2 && (!state1.isActive() || state1 == state2 || (state2 != null && state1.key == state2.key)))
    }
}
