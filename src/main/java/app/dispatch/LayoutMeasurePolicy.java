/*
 * Single shared measure policy that ignores its child list. It sizes the layout to the width and
 * height that AdjustmentType extracts from the incoming constraints value.
 */
package app.dispatch;

import collect.EmptyMap;
import java.util.List;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;
import unit.AdjustmentType;

public final class LayoutMeasurePolicy implements MeasurePolicy {
    public static final LayoutMeasurePolicy INSTANCE = new LayoutMeasurePolicy();

    @Override
    public final MeasureResult measure_3p2s80s(MeasureScope scope, List list, long j) {
        int width = AdjustmentType.width(j);
        int height = AdjustmentType.height(j);
        PlacementAction placement = new PlacementAction(1);
        // No alignment lines are reported, since the map is empty. Placement goes to a
        // PlacementAction built with argument 1.
        return scope.layout(width, height, EmptyMap.INSTANCE, placement);
    }
}
