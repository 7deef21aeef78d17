/*
 * Composable that hosts a popup. PopupContent remembers one PopupLayout per composition slot,
 * created once with a saved UUID. Its remembered effects then keep that layout current: parameter
 * updates, the position provider, a launched coroutine and a parent-coordinate callback. Finally
 * it emits a layout node whose measure policy and positioning modifier are bound to the layout.
 * Remembered values are read in a fixed order, so changing the sequence of rememberedValue calls
 * would mismatch slots. isSecureWindow separately checks a flag on the root view's window
 * parameters.
 */
package app.popup

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import effects.CoroutineLambda
import java.util.UUID
import app.compose.ComposableLambda
import layout.MeasurePolicy
import modifier.ComposedModifiers
import modifier.Modifiers
import node.NodeSetters
import platform.BoundLambda
import platform.ContentLambda
import platform.PlatformLocals
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.DefaultedCompositionLocal
import runtime.RuntimeHelpers
import saveable.Saveables
import unit.Density
import unit.LayoutDirection
import util.NodeUpdates

object PopupUtils {
    /**
     * Read by PopupContent and handed to the PopupLayout and PopupAction as the test tag. Its
     * default comes from PopupInitializers.
     */
    @JvmField
    val testTagLocal = DefaultedCompositionLocal(PopupInitializers.defaultTestTag)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun PopupContent(
        orderRepository: PopupPositionProvider,
        onDismissRequest: (() -> Unit)?,
        properties: PopupProperties,
        composable: ComposableLambda,
        composer: Composer,
        changedFlags: Int,
        defaults: Int
    ) {
        val composerImpl = composer as ComposerImpl
        // Paired with endRestartGroup at the end, which attaches the restart block.
        composerImpl.startRestartGroup(-1772091631)
        // Each argument owns a group of bits in the dirty mask recording whether it changed.
        var dirty = if ((changedFlags and 6) == 0) {
            (if (composerImpl.changed(orderRepository)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // When bit 2 of defaults is set, onDismissRequest is treated as defaulted. Its bits are
        // forced to 0x30 and it becomes null once the body runs.
        val dismissDefault = defaults and 2
        var dismiss = onDismissRequest
        if (dismissDefault != 0) {
            dirty = dirty or 0x30
        } else if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(onDismissRequest)) 32 else 16)
        }
        // Bits 0x180 track properties: 256 means changed and 128 means unchanged.
        if ((changedFlags and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changed(properties)) 256 else 128)
        }
        // Bits 0xc00 track composable: 2048 means changed and 1024 means unchanged.
        val flags = if ((changedFlags and 0xc00) == 0) {
            dirty or (if (composerImpl.changedInstance(composable)) 2048 else 1024)
        } else {
            dirty
        }
        // The body is skipped only when every argument reports unchanged and the force bit is
        // clear. With changedFlags 0 and nothing changed, flags = 2+16+128+1024 = 1170, and 1170
        // and 0x493 = 1170, so the body is skipped. If the dismiss callback changed, 32 replaces
        // 16, and 1186 and 0x493 = 1154, so it runs.
        if (composerImpl.shouldExecute(flags and 1, (flags and 0x493) != 1170)) {
            if (dismissDefault != 0) {
                dismiss = null
            }
            val view = composerImpl.consume(AndroidCompositionLocals_androidKt.f) as View
            val density = composerImpl.consume(PlatformLocals.localDensity) as Density
            val testTag = composerImpl.consume(testTagLocal) as String
            val layoutDirection = composerImpl.consume(PlatformLocals.localLayoutDirection) as LayoutDirection
            val parentComposition = RuntimeHelpers.rememberCompositionContext(composerImpl)
            val currentContent = RuntimeHelpers.rememberUpdatedState(composable, composerImpl)
            val noInputs = arrayOf<Any?>()
            val empty = ComposerConstants.EMPTY
            // The id initializer is remembered once so rememberSaveable gets the same factory
            // every time. The UUID then survives recomposition and state restoration.
            var idInitializer = composerImpl.rememberedValue()
            if (idInitializer === empty) {
                idInitializer = PopupInitializers.idFactory
                composerImpl.updateRememberedValue(idInitializer)
            }
            val uuid = Saveables.rememberSaveable(
                noInputs.copyOf(0), Saveables.AUTO_SAVER, idInitializer as () -> Any?, composerImpl, 3456, 0
            ) as UUID
            var layoutHolder = composerImpl.rememberedValue()
            if (layoutHolder === empty) {
                // The view, density and UUID are captured only when the layout is first created.
                // Dismiss, properties, tag and direction are refreshed later by PopupAction.
                val newLayout = PopupLayout(dismiss, properties, testTag, view, density, orderRepository, uuid)
                // The content reads currentContent, so a new composable reaches the popup without
                // recreating the layout.
                val content = ContentLambda(2, newLayout, currentContent)
                newLayout.setContent(parentComposition, ComposableLambda(content, -297523940, true))
                composerImpl.updateRememberedValue(newLayout)
                layoutHolder = newLayout
            }
            val popupLayout = layoutHolder as PopupLayout
            val dismissBits = flags and 0x70
            val propertiesBits = flags and 0x380
            // A dismiss value of 32 or a properties value of 256 means that argument was reported
            // changed. Any such change rebuilds the effect.
            val parametersChanged = composerImpl.changedInstance(popupLayout) or (dismissBits == 32) or
                (propertiesBits == 256) or composerImpl.changed(testTag) or
                composerImpl.changedInt(layoutDirection.ordinal)
            var effectHolder = composerImpl.rememberedValue()
            if (parametersChanged || effectHolder === empty) {
                val effect = PopupEffect(popupLayout, dismiss, properties, testTag, layoutDirection)
                composerImpl.updateRememberedValue(effect)
                effectHolder = effect
            }
            RuntimeHelpers.disposableEffect(popupLayout, effectHolder as (Any?) -> Any?, composerImpl)
            val updateChanged = composerImpl.changedInstance(popupLayout) or (dismissBits == 32) or
                (propertiesBits == 256) or composerImpl.changed(testTag) or
                composerImpl.changedInt(layoutDirection.ordinal)
            var updateHolder = composerImpl.rememberedValue()
            if (updateChanged || updateHolder === empty) {
                val update = PopupAction(popupLayout, dismiss, properties, testTag, layoutDirection, 0)
                composerImpl.updateRememberedValue(update)
                updateHolder = update
            }
            // SideEffect runs the remembered updateParameters action after each applied
            // composition. The holder itself is rebuilt only when its inputs change.
            RuntimeHelpers.sideEffect(updateHolder as () -> Any?, composerImpl)
            // Provider bits equal to 4 mean orderRepository was reported changed.
            val providerChanged = composerImpl.changedInstance(popupLayout) or ((flags and 0xe) == 4)
            var providerHolder = composerImpl.rememberedValue()
            if (providerChanged || providerHolder === empty) {
                providerHolder = BoundLambda(9, popupLayout, orderRepository)
                composerImpl.updateRememberedValue(providerHolder)
            }
            // Keyed on orderRepository, so a new position provider disposes and re-runs this
            // effect.
            RuntimeHelpers.disposableEffect(orderRepository, providerHolder as (Any?) -> Any?, composerImpl)
            val launchChanged = composerImpl.changedInstance(popupLayout)
            var launchHolder = composerImpl.rememberedValue()
            if (launchChanged || launchHolder === empty) {
                launchHolder = CoroutineLambda(popupLayout, null, 20)
                composerImpl.updateRememberedValue(launchHolder)
            }
            // Keyed on the layout instance, so the coroutine restarts only if the layout object
            // changes.
            RuntimeHelpers.launchedEffect(popupLayout, composerImpl, launchHolder as (Any?, Any?) -> Any?)
            val positionChanged = composerImpl.changedInstance(popupLayout)
            var positionHolder = composerImpl.rememberedValue()
            if (positionChanged || positionHolder === empty) {
                // Records the parent coordinates each time the node is positioned.
                positionHolder = PopupSizeAction(popupLayout, 0)
                composerImpl.updateRememberedValue(positionHolder)
            }
            val onPositioned = positionHolder as (Any?) -> Any?
            val modifier = androidx.compose.ui.layout.a_2.d(Modifiers.EMPTY, onPositioned)
            val policyChanged = composerImpl.changedInstance(popupLayout) or composerImpl.changedInt(layoutDirection.ordinal)
            var policyHolder = composerImpl.rememberedValue()
            if (policyChanged || policyHolder === empty) {
                // Rebuilt when the layout or the layout direction changes.
                policyHolder = PopupMeasurePolicy(0, popupLayout, layoutDirection)
                composerImpl.updateRememberedValue(policyHolder)
            }
            val measurePolicy = policyHolder as MeasurePolicy
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ComposedModifiers.materialize(composerImpl, modifier)
            val factory = NodeSetters.CONSTRUCTOR
            // Emits a reusable node. It is created when inserting and reused otherwise, then given
            // its policy, locals, key hash and modifier before end(true) closes it.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            RuntimeHelpers.setNodeValue(measurePolicy, composerImpl, NodeSetters.SET_MEASURE_POLICY)
            RuntimeHelpers.setNodeValue(localMap, composerImpl, NodeSetters.SET_COMPOSITION_LOCALS)
            val setKeyHash = NodeSetters.SET_KEY_HASH
            // The key hash is written only on insertion or when the remembered value differs.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                NodeUpdates.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            RuntimeHelpers.setNodeValue(materialized, composerImpl, NodeSetters.SET_MODIFIER)
            composerImpl.end(true)
        } else {
            // When nothing changed and the call is not forced, the whole group is kept as it was.
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The block captures dismiss after defaulting. A restart after an executed body with a
            // defaulted callback therefore passes null.
            scope.block = ComposableContentLambda(orderRepository, dismiss, properties, composable, changedFlags, defaults)
        }
    }

    @JvmStatic
    fun isSecureWindow(view: View): Boolean {
        // Returns true only when the root view's params are WindowManager.LayoutParams with bit
        // 8192 set. Null params or any other params type give false.
        val params: ViewGroup.LayoutParams? = view.rootView.layoutParams
        val p = if (params is WindowManager.LayoutParams) params else null
        return p != null && (p.flags and 8192) != 0
    }
}
