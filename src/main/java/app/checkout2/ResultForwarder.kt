/*
 * Adapts an EventListener to a one-argument callback, with kind choosing what is passed on.
 */
package app.checkout2

import app.categories.UnitValue
import app.events.Event2
import app.events.EventListener
import app.events.StringEvent

class ResultForwarder(
    val callback: (Any?) -> Unit,
    val kind: Int,
) : EventListener {
    override fun onEvent(event: Event2) {
        when (kind) {
            // Kinds 0 and 1 forward the StringEvent value; other kinds ignore the event and pass
            // UnitValue.
            0 -> callback((event as StringEvent).value)

            1 -> callback((event as StringEvent).value)

            else -> callback(UnitValue)
        }
    }
}
