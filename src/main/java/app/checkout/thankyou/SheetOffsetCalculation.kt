package app.checkout.thankyou

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp

/**
 * The visible height of the thank-you screen's sheet: from the sheet's top (its offset, once laid
 * out; none before) to the bottom of the box of [maxHeightPx].
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetOffsetCalculation(
    val scope: BoxWithConstraintsScope,
    val scaffoldState: BottomSheetScaffoldState,
    val maxHeightPx: Int,
    val density: Density
) : () -> Dp {

    override fun invoke(): Dp {
        val offset = runCatching { scaffoldState.bottomSheetState.requireOffset() }.getOrNull() ?: return 0.dp
        return with(density) { (maxHeightPx - offset).toDp() }.coerceIn(0.dp, scope.maxHeight)
    }
}
