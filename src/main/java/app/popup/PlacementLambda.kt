/*
 * Placement block that puts its single placeable at offset (0, 0) in the PlacementScope it
 * receives. switchId only chooses which placement call is used.
 */
package app.popup

import kotlin.jvm.internal.Lambda
import layout.Placeable
import layout.PlacementScope

class PlacementLambda(
    @JvmField val placeable: Placeable,
    @JvmField val switchId: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o1: Any?): Any? {
        when (switchId) {
            // Ids 0 through 2 use place, which does not mirror for layout direction.
            0 -> PlacementScope.place(o1 as PlacementScope, placeable, 0, 0)
            1 -> PlacementScope.place(o1 as PlacementScope, placeable, 0, 0)
            2 -> {
                val scope = o1 as PlacementScope
                PlacementScope.place(scope, placeable, 0, 0)
            }
            // Ids 3 through 7, and any id not listed, use placeRelative.
            3 -> PlacementScope.placeRelative(o1 as PlacementScope, placeable, 0, 0)
            4 -> PlacementScope.placeRelative(o1 as PlacementScope, placeable, 0, 0)
            5 -> PlacementScope.placeRelative(o1 as PlacementScope, placeable, 0, 0)
            6 -> PlacementScope.placeRelative(o1 as PlacementScope, placeable, 0, 0)
            7 -> PlacementScope.placeRelative(o1 as PlacementScope, placeable, 0, 0)
            // Only id 8 places the content with a layer.
            8 -> PlacementScope.placeWithLayer(o1 as PlacementScope, placeable, 0, 0)
            else -> PlacementScope.placeRelative(o1 as PlacementScope, placeable, 0, 0)
        }
        return Unit
    }
}
