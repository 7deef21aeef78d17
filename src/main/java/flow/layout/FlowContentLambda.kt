/*
 * Captures every argument of a flow-layout composable call so the call can be replayed as a
 * (Composer, Int) restart lambda. invoke forwards the captured values and the composer to h4_2.d.
 * The changed flags it passes come from a fixed constant run through updateChangedFlags, not from
 * the constructor's changed value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.google.android.gms.internal.measurement.h4_2

/** Recomposes the flow layout with changed flags fixed at the call site. */
class FlowContentLambda(
    private val modifier: Modifier,
    private val sizeMode: SizeMode,
    private val arrangement: ArrangementSpec,
    private val rowSpacing: Float,
    private val crossAxisAlignment: CrossAxisAlignment,
    private val crossAxisSpacing: Float,
    private val fallbackArrangement: ArrangementSpec,
    private val content: ComposableLambda,
    changed: Int
) : (Composer, Int) -> Unit {
    /**
     * The runtime calls this when the scope restarts. The flags argument is not read here.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // The argument order must match the parameter order of h4_2.d.
        h4_2.d(
            modifier,
            sizeMode,
            arrangement,
            rowSpacing,
            crossAxisAlignment,
            crossAxisSpacing,
            fallbackArrangement,
            content,
            composer,
            updateChangedFlags(12582913)
        )
    }
}
