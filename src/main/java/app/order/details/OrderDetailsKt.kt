/*
 * Renders the order details screen with Jetpack Compose: one card per ordered item, a shimmering
 * skeleton while data loads, and a price summary card that ends in a reorder button. orderItemRow
 * and orderSummary read theme values through colors, shapes, spacing and typography, while
 * loadingPlaceholder reads LocalDesignColors and LocalDesignSpacing directly. orderSummary
 * computes the quantity discount, the coupon discount and the displayed total from the fields of
 * state.price. Its button is the only control here, and it reports the tap by passing
 * OrderDetailsEvent.Reorder, built from the whole state, to onEvent.
 */
package app.order.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.designsystem.LocalDesignColors
import app.designsystem.LocalDesignSpacing
import app.designsystem.PlaceholderLazyColumn
import app.designsystem.placeholderItems
import app.designsystem.shimmer
import app.domain.OrderDetailsDomainModel
import app.domain.OrderDetailsItemDomainModel
import app.domain.ProductDomainModel
import app.price.formatDouble
import app.price.getCurrencySymbol
import app.product.ProductNameText
import app.theme.colors
import app.theme.shapes
import app.theme.spacing
import app.theme.typography
import app.ui.components.button
import com.quarera.pelredor.R

/**
 * Draws one order line as a card with the preview on the left, name and quantity in the middle,
 * and the price on the right. The price is item.unitPrice as given, not multiplied by
 * item.quantity.
 */
@Composable
fun orderItemRow(
    item: OrderDetailsItemDomainModel,
    currency: String,
) {
    val product: ProductDomainModel = item.product
    Row(
        modifier = Modifier.fillMaxWidth().background(colors.card, shapes.medium).padding(spacing.spacing4),
        horizontalArrangement = Arrangement.spacedBy(spacing.spacing4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the first preview URL is used, and firstOrNull yields null for an empty list. That
        // null goes to ProductNameText along with the product label as defaultTitle.
        val previewUrl = item.previewUrls.firstOrNull()
        ProductNameText(
            previewUrl = previewUrl,
            defaultTitle = product.labels.text,
            modifier = Modifier.size(64.dp),
        )
        // weight(1f) makes this column take the width left after the 64 dp preview and the price
        // text are measured, so a long name does not push the price off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.spacing1),
        ) {
            Text(product.labels.text, color = colors.foreground, fontWeight = FontWeight.SemiBold)
            // item.quantity is passed as the format argument of the quantity string.
            Text(
                stringResource(id = R.string.checkout_order_recap_quantity, item.quantity),
                color = colors.mutedForeground,
                style = typography.bodySmall,
            )
        }
        // The currency symbol comes from the currency code the caller passes for the whole order,
        // not from the item.
        Text(
            stringResource(id = R.string.order_details_item_price, getCurrencySymbol(currency), formatDouble(item.unitPrice)),
            color = colors.mutedForeground,
        )
    }
}

/**
 * Loading skeleton that follows the shape of the real screen: a list of placeholder items above a
 * summary block with two label/amount bars and a button-sized bar.
 */
@Composable
fun loadingPlaceholder() {
    Column(
        modifier = Modifier.fillMaxSize().background(LocalDesignColors.current.background),
    ) {
        // weight(1f) lets the list fill the height that the bottom block leaves free, which keeps
        // the skeleton summary at the bottom. Scrolling is off because the list holds only
        // placeholders.
        PlaceholderLazyColumn(
            modifier = Modifier.weight(1f).padding(horizontal = LocalDesignSpacing.current.spacing4),
            contentPadding = PaddingValues(vertical = LocalDesignSpacing.current.spacing4),
            verticalArrangement = Arrangement.spacedBy(LocalDesignSpacing.current.spacing3),
            userScrollEnabled = false,
            content = { placeholderItems() },
        )
        Column(
            modifier = Modifier.fillMaxWidth().padding(LocalDesignSpacing.current.spacing4),
            verticalArrangement = Arrangement.spacedBy(LocalDesignSpacing.current.spacing2),
        ) {
            val corner = 4.dp
            // Each row pairs a wider left bar with a 20% bar pushed to the far side by
            // SpaceBetween, in the same way as the label and amount rows of orderSummary.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // clip comes before shimmer, so whatever shimmer draws stays inside the rounded 4
                // dp shape.
                Box(Modifier.fillMaxWidth(0.3f).height(20.dp).clip(RoundedCornerShape(corner)).shimmer())
                Box(Modifier.fillMaxWidth(0.2f).height(20.dp).clip(RoundedCornerShape(corner)).shimmer())
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Box(Modifier.fillMaxWidth(0.4f).height(20.dp).clip(RoundedCornerShape(corner)).shimmer())
                Box(Modifier.fillMaxWidth(0.2f).height(20.dp).clip(RoundedCornerShape(corner)).shimmer())
            }
            Spacer(Modifier.height(LocalDesignSpacing.current.spacing2))
            // Button-shaped placeholder
            Box(Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(8.dp)).shimmer())
        }
    }
}

/**
 * Summary card whose rows come in this order: title, item count with subtotal, optional quantity
 * discount, optional coupon discount, total, prepaid, due in store, and then the reorder button.
 */
@Composable
fun orderSummary(state: OrderDetailsDomainModel, onEvent: (OrderDetailsEvent) -> Unit) {
    val price = state.price
    Column(
        modifier = Modifier.fillMaxWidth().background(colors.card, shapes.large).padding(spacing.spacing4),
    ) {
        Text(stringResource(id = R.string.order_items_footer_title), color = colors.foreground, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(spacing.spacing1))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.spacing1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // totalItemCount is used twice: once to pick the plural form and once as the number
            // shown in the text.
            Text(
                pluralStringResource(id = R.plurals.items_quantity, count = state.totalItemCount, state.totalItemCount),
                modifier = Modifier.weight(1f),
                color = colors.mutedForeground,
                style = typography.bodySmall,
            )
            // The subtotal on this row is price.originalPrice, taken before any discount is
            // applied.
            Text(
                stringResource(id = R.string.order_details_price_with_currency, getCurrencySymbol(price.currency), formatDouble(price.originalPrice)),
                color = colors.mutedForeground,
                style = typography.bodySmall,
            )
        }
        // Quantity discount is only shown when the discounted price differs from the original one
        val raldaVo: Double? =
            if (price.originalPrice == price.totalPrice) null else price.originalPrice - price.totalPrice
        // For example, originalPrice 50.0 and totalPrice 42.5 give raldaVo 7.5, so the row is
        // shown. Equal prices give null, and then both the row and its spacer are skipped. The
        // test is an exact Double comparison.
        if (raldaVo != null) {
            Spacer(Modifier.height(spacing.spacing1))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing.spacing1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(id = R.string.order_items_quantity_discount_label),
                    modifier = Modifier.weight(1f),
                    color = colors.mutedForeground,
                    style = typography.bodySmall,
                )
                Text(
                    stringResource(id = R.string.order_details_discount_price, getCurrencySymbol(price.currency), formatDouble(raldaVo)),
                    color = colors.discount,
                    style = typography.bodySmall,
                )
            }
        }
        // Coupon discount is only shown when a coupon price is present
        val couponDiscount: Double? = price.totalPriceWithCoupon?.let { price.totalPrice - it }
        // For example, totalPrice 42.5 and totalPriceWithCoupon 40.0 give 2.5. The row appears
        // whenever the coupon price is non-null, even when that price equals totalPrice, and in
        // that case it shows 0.
        if (couponDiscount != null) {
            Spacer(Modifier.height(spacing.spacing1))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spacing.spacing1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(id = R.string.order_items_coupon_discount_label),
                    modifier = Modifier.weight(1f),
                    color = colors.mutedForeground,
                    style = typography.bodySmall,
                )
                // Both discount rows use the order_details_discount_price string and
                // colors.discount, which sets them apart from the plain amount rows.
                Text(
                    stringResource(id = R.string.order_details_discount_price, getCurrencySymbol(price.currency), formatDouble(couponDiscount)),
                    color = colors.discount,
                    style = typography.bodySmall,
                )
            }
        }
        Spacer(Modifier.height(spacing.spacing3))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.spacing1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(id = R.string.order_items_total_label),
                modifier = Modifier.weight(1f),
                color = colors.foreground,
                fontWeight = FontWeight.SemiBold,
            )
            // The struck-through original price appears when any discount applies
            val originalPrice: Double? =
                if (price.originalPrice != price.totalPrice || price.totalPriceWithCoupon != null) price.originalPrice else null
            // This condition joins the conditions of the two discount rows, so the struck-through
            // price appears exactly when at least one discount row is shown.
            if (originalPrice != null) {
                // This is the only amount here formatted with checkout_price_with_currency. The
                // alpha of 0.4 dims it next to the final total.
                Text(
                    stringResource(id = R.string.checkout_price_with_currency, getCurrencySymbol(price.currency), formatDouble(originalPrice)),
                    modifier = Modifier.alpha(0.4f),
                    color = colors.foreground,
                    textDecoration = TextDecoration.LineThrough,
                )
            }
            // The total prefers the coupon price and falls back to totalPrice. With 50.0, 42.5 and
            // 40.0 the row shows 50.0 struck through, followed by 40.0.
            Text(
                stringResource(
                    id = R.string.order_details_price_with_currency,
                    getCurrencySymbol(price.currency),
                    formatDouble(price.totalPriceWithCoupon ?: price.totalPrice),
                ),
                color = colors.foreground,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(spacing.spacing1))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.spacing1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(id = R.string.order_items_prepaid_label),
                modifier = Modifier.weight(1f),
                color = colors.mutedForeground,
                style = typography.bodySmall,
            )
            // The prepaid and due-in-store amounts are shown directly from price.prepaidPrice and
            // price.priceStore. Nothing here checks that they add up to the displayed total.
            Text(
                stringResource(id = R.string.order_details_price_with_currency, getCurrencySymbol(price.currency), formatDouble(price.prepaidPrice)),
                color = colors.mutedForeground,
                style = typography.bodySmall,
            )
        }
        Spacer(Modifier.height(spacing.spacing1))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.spacing1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(id = R.string.order_items_due_in_store_label),
                modifier = Modifier.weight(1f),
                color = colors.foreground,
                fontWeight = FontWeight.SemiBold,
                style = typography.bodySmall,
            )
            // This amount is the only row after the total that is drawn in foreground color and
            // SemiBold.
            Text(
                stringResource(id = R.string.order_details_price_with_currency, getCurrencySymbol(price.currency), formatDouble(price.priceStore)),
                color = colors.foreground,
                fontWeight = FontWeight.SemiBold,
                style = typography.bodySmall,
            )
        }
        Spacer(Modifier.height(spacing.spacing3))
        // The button label takes its plural form from the same item count. The click lambda
        // captures the state of this composition, so Reorder carries the model that was on screen
        // when the button was drawn.
        button(
            modifier = Modifier.fillMaxWidth(),
            text = pluralStringResource(id = R.plurals.order_details_reorder, count = state.totalItemCount, state.totalItemCount),
            onClick = { onEvent(OrderDetailsEvent.Reorder(state)) },
        )
    }
}
