/*
 * Handles events for an accessibility host, with caseId choosing the action. In case 0 the
 * AccessibilityEvent goes to the view's parent, and the parent's answer is returned. Otherwise a
 * LayerView whose ownerLayers contains it is observed through the snapshot observer, and Unit is
 * returned.
 */
package app.dispatch2

import android.view.accessibility.AccessibilityEvent
import kotlin.jvm.internal.Lambda

class EventLambda(val owner: AccessibilityHost, val caseId: Int) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        if (caseId != 0) {
            val layerView = p1 as LayerView
            if (layerView.ownerLayers.contains(layerView)) {
                owner.view.snapshotObserver.observe(layerView, owner.layerObserver, LayerCallback(2, layerView, owner))
            }
            return Unit
        }

        return owner.view.parent.requestSendAccessibilityEvent(owner.view, p1 as AccessibilityEvent)
    }
}
