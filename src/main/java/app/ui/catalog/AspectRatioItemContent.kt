/*
 * Shows the product's available formats as selectable items, each one built from an entry of
 * state.availableProductFormats that is split into a format and a ratio. With mode 0 the items sit
 * in a plain Row; with any other mode they sit in a horizontally scrolling LazyRow. In both
 * layouts an item is marked selected by comparing its ratio with state.selectedFormat, and a tap
 * passes that ratio to onItemSelected. The class is called as a function from within a lazy list
 * item.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.designer.AspectRatioOption
import app.designer.ProductDetailsSuccess
import androidx.compose.ui.unit.dp
import app.theme.SpacingTokens.spacingKey as LocalSpacing

/**
 * mode picks the layout: 0 means the fixed Row and every other value means the LazyRow. Selection
 * state is only read from state here; the caller must feed the chosen ratio back into a new state
 * for the highlight to move.
 */
class AspectRatioItemContent(
    private val state: ProductDetailsSuccess,
    private val onItemSelected: (AspectRatioOption?) -> Unit,
    private val mode: Int,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {

        when (mode) {
            0 -> {
                // Every format is composed at once and the Row does not scroll. spacing4 is used
                // both for the outer padding and for the gap between items.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = LocalSpacing.current.spacing4.dp),
                    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing4.dp)
                ) {

                    // One selectable item per available format, laid out in a fixed row
                    for ((format, ratio) in state.availableProductFormats) {
                        // Selection uses equality of ratios. If selectedFormat matches no entry,
                        // nothing is highlighted. If two entries have equal ratios, both are
                        // highlighted.
                        val isSelected = state.selectedFormat == ratio
                        ProductFormatItem(
                            productInfo = format,
                            productFormat = ratio,
                            selected = isSelected,
                            onEvent = { onItemSelected(ratio) }
                        )
                    }
                }
            }
            else -> {
                // Same items in a horizontally scrollable row
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = LocalSpacing.current.spacing4.dp),
                    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.spacing2.dp)
                ) {
                    // Items are composed lazily as they scroll into view. The destructuring needs
                    // element types that supply component1 and component2. contentPadding keeps
                    // the spacing4 inset at both scroll ends, and the gap between items is the
                    // smaller spacing2.
                    items(state.availableProductFormats) { (format, ratio) ->
                        val isSelected = state.selectedFormat == ratio
                        Row {
                            ProductFormatItem(
                                productInfo = format,
                                productFormat = ratio,
                                selected = isSelected,
                                onEvent = { onItemSelected(ratio) }
                            )
                        }
                    }
                }
            }
        }

    }

}
