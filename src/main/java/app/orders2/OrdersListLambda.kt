/*
 * Renders one row of a lazy list through a reusable composable lambda. The index fixed at
 * construction picks one of five row kinds, items supplies the row model at position i, and extra
 * carries the state that kind needs for selection or spacing. Each branch casts items[i] and extra
 * to the types it expects, so callers must pair the index with matching values. Clicks return the
 * row's model through onItemClick.
 */
package app.orders2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.quarera.core.model.product.GroupDomainModel
import com.quarera.core.model.product.GroupProductDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.pelredor.R
import designsystem.AppTheme
import qualelia.groupItem
import qualelia.productItem
import modifiers.clickableItem
import app.domain.OrderHistoryItemDomainModel
import pricing.currencySymbol
import pricing.formatAmount
import app.designer.ProductDetailsSuccess
import app.catalog.domain.ProductPageProductDomainModel
import app.home.components.SelectableProductSize
import sizepicker.SelectableRow
import theme.LocalColors
import theme.LocalDimens

/**
 * Implementing the function type lets an instance stand in for a LazyItemScope item content
 * lambda; index never changes, so one instance always draws the same kind of row.
 */
internal class OrdersListLambda(
    private val items: List<Any?>,
    private val extra: Any?,
    private val onItemClick: (Any?) -> Unit,
    private val index: Int,
) : @Composable LazyItemScope.(Int) -> Unit {

    /**
     * Forwards to the primary constructor, taking onItemClick and extra in the other order.
     */
    constructor(
        items: List<Any?>,
        onItemClick: (Any?) -> Unit,
        extra: Any?,
        index: Int,
    ) : this(items, extra, onItemClick, index)

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        when (index) {
            0 -> {
                val model = items[i]
                model as OrderHistoryItemDomainModel
                // animateItem from the item scope lets the lazy list animate this card as items
                // are added, removed or moved.
                OrderDetailsCard(
                    modifier = with(scope) { Modifier.animateItem() },
                    model = model,
                    onItemClick = onItemClick,
                )
                // Extra space after the last past order
                if (i == extra.let { it as OrdersSuccess }.pastOrders.lastIndex) {
                    // extra must be the OrdersSuccess whose pastOrders fill items; with three past
                    // orders lastIndex is 2, so only the row at i == 2 gets the spacer.
                    Spacer(Modifier.height(LocalDimens.current.listBottomSpacing))
                }
            }

            1 -> run {
                val model = items[i]
                model as ProductPageProductDomainModel
                val state = extra as ProductDetailsSuccess
                val price = model.price
                val size = model.details.size
                // The row is highlighted when its id matches the selected variant held in the
                // ProductDetailsSuccess passed as extra.
                val isSelected = model.id == state.selectedVariantId
                // 0: cards, 1: posters
                val sizeLabel = when (state.product.type.ordinal) {
                    0 -> pluralStringResource(R.plurals.catalog_cards_size, model.quantity(), model.quantity())
                    // toInt truncates, so an 11.9 by 17.0 poster reads as 11 by 17; any ordinal
                    // other than 0 or 1 reaches the throwing branch.
                    1 -> stringResource(R.string.catalog_posters_size, size.width.toInt(), size.height.toInt())
                    else -> throw NoWhenBranchMatchedException()
                }
                // Remembered per onItemClick and model so recomposition reuses the same click
                // lambda until either changes.
                val onClick = remember(onItemClick, model) { { onItemClick(model) } }
                Row(
                    modifier = Modifier
                        .clickableItem(onClick)
                        .background(
                            if (isSelected) {
                                LocalColors.current.selectedBackground
                            } else {
                                LocalColors.current.unselectedBackground
                            },
                            AppTheme.shapes.card,
                        )
                        .padding(
                            vertical = AppTheme.dimens.verticalPadding,
                            horizontal = AppTheme.dimens.horizontalPadding,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = sizeLabel,
                        style = AppTheme.typography.body,
                        fontWeight = FontWeight.SemiBold,
                        color = if (isSelected) AppTheme.colors.onSelected else AppTheme.colors.textPrimary,
                    )
                    // The price combines the formatted amount with the symbol of the first price
                    // tier's currency, so tiers must not be empty.
                    Text(
                        text = stringResource(
                            R.string.price_with_currency,
                            formatAmount(price.amount),
                            currencySymbol(price.tiers.first().currencyCode),
                        ),
                        style = AppTheme.typography.body,
                        color = if (isSelected) AppTheme.colors.onSelected else AppTheme.colors.textSecondary,
                    )
                }
            }

            2 -> {
                val selectableProductSize = items[i]
                selectableProductSize as SelectableProductSize
                // Here extra is shared state holding the selected row index, written by whichever
                // row is tapped and read by every row.
                val selectedIndex = extra as MutableIntState
                val isSelected = selectedIndex.intValue == i
                // Stores this row's index before notifying the caller; because intValue is read
                // during composition, a tap on row 3 while row 1 is selected makes row 3 render
                // selected and row 1 unselected.
                val onClick = remember(i, onItemClick, selectableProductSize) {
                    {
                        selectedIndex.intValue = i
                        onItemClick(selectableProductSize)
                    }
                }
                SelectableRow(
                    Modifier.selectable(selected = isSelected, onClick = onClick),
                    selectableProductSize.title,
                    selectableProductSize.subtitle,
                    selectableProductSize.detail,
                    selectedIndex.intValue == i,
                )
            }

            3 -> run {
                val model = items[i]
                model as GroupDomainModel
                // extra is the id string of the selected group; a row is selected when its model
                // id equals it.
                groupItem(
                    model = model,
                    isSelected = model.id == extra.let { it as String },
                    onItemClick = remember(onItemClick, model) { { onItemClick(model) } }
                )
            }

            else -> {
                // Every index other than 0 to 3 renders a group product row, selected when its id
                // matches the ProductDomainModel passed as extra.
                val model = items[i]
                model as GroupProductDomainModel
                productItem(
                    model = model,
                    isSelected = model.id == (extra as ProductDomainModel).id,
                    onItemClick = remember(onItemClick, model) { { onItemClick(model) } }
                )
            }

        }
    }
}
