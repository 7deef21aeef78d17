/*
 * Captures the arguments of a flow-layout composable call so the call can be replayed as a
 * (Composer, Int) restart lambda. invoke forwards them, with the composer, to h4_2.c. It passes on
 * the caller's stored changed flags rather than a constant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.google.android.gms.internal.measurement.h4_2

/** Recomposes the flow layout with the caller's changed flags. */
class FlowContentUpdateLambda(
    private val modifier: Modifier,
    private val sizeMode: SizeMode,
    private val arrangement: ArrangementSpec,
    private val rowSpacing: Float,
    private val crossAxisAlignment: CrossAxisAlignment,
    private val crossAxisSpacing: Float,
    private val fallbackArrangement: ArrangementSpec,
    private val content: ComposableLambda,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // ORing with 1 forces bit 0 on and keeps the caller's other bits; for example, changed = 6
        // gives 7. The result then goes through updateChangedFlags.
        h4_2.c(
            modifier,
            sizeMode,
            arrangement,
            rowSpacing,
            crossAxisAlignment,
            crossAxisSpacing,
            fallbackArrangement,
            content,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
