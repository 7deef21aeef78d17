/*
 * Reads the holder's current value on each call and converts it according to kind. Kinds 0 and 1
 * copy the packed point, kind 2 filters route entries, kind 3 turns an optional Spacing into an
 * argument, and any other kind yields a Float.
 */
package app.checkout.ui

import geometry.PackedPoint
import routes.RouteEntry
import state.ValueHolder
import units.Spacing

class StateSupplier(
    val state: ValueHolder,
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> PackedPoint((state.getValue() as PackedPoint).packed)
        1 -> {
            ScreenStateLambda.defaultValue
            PackedPoint((state.getValue() as PackedPoint).packed)
        }

        2 -> {
            val entries = state.getValue() as List<*>
            val list = ArrayList<Any?>()
            for (entry in entries) {
                // Only entries whose target typeName is exactly "composable" are kept, in their
                // original order.
                if ((entry as RouteEntry).target.typeName == "composable") {
                    list.add(entry)
                }
            }
            list
        }

        3 -> {
            // A failed Result or a null Spacing gives 0f, which is passed as the fourth argument.
            val spacing = (state.getValue() as Result<*>).getOrNull() as Spacing?
            androidx.compose.foundation.layout.a_2.c(0.0f, 0.0f, 0.0f, spacing?.amount ?: 0f, 7)
        }

        // Kinds 4 and above all convert a Number, so an Int 3 becomes 3.0f.
        4 -> (state.getValue() as Number).toFloat()
        5 -> (state.getValue() as Number).toFloat()
        else -> (state.getValue() as Number).toFloat()
    }
}
