/*
 * Keeps the change-product view in step with a ShowcaseUiModel. As an observer it redraws the
 * image, name, quantity, total price and both option lists for each non-null state. The two
 * selection handlers read the view's stateLiveData, build a new state with one option selected,
 * and write it back. They do nothing until stateLiveData holds a value.
 */
package app.showcase

import androidx.lifecycle.Observer
import app.customproduct.model.CustomProductDetailsProductUiModel
import app.customproduct.model.CustomProductDetailsTierUiModel
import app.customproduct.model.CustomProductDetailsTypeUiModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView
import image.loadImage
import logging.Logger
import product.ui.ProductQualityUiModel
import product.ui.ProductQuantityUiModel
import java.util.Locale

class ShowcaseStateUpdater(
    private val productView: ShowCaseChangeCustomProductView
) : Observer<ShowcaseUiModel?> {

    /**
     * Null emissions are skipped, so the view keeps what it last showed.
     */
    override fun onChanged(value: ShowcaseUiModel?) {
        if (value != null) invoke(value)
    }

    operator fun invoke(state: ShowcaseUiModel) {
        Logger.debug("updateUi: $state")

        productView.apply {
            loadImage(productImageView, state.imagePreviewUri)
            productNameTextView.text = state.itemName
            quantityStepper.quantityTextView?.text = state.quantity.toString()
            // The total is quantity times unit price, formatted with Locale.US so the decimal
            // separator is always a dot: quantity 3 at 4.5 gives "13.50".
            productPriceTextView.text = context.resources.getString(
                R.string.checkout_price,
                state.currency,
                "%.2f".format(Locale.US, state.quantity * state.unitPrice)
            )
            qualityAdapter.submitItems(state.qualities)
            quantityAdapter.submitItems(state.quantities)
        }
    }

    /**
     * Marks only the tapped quality as selected, then rebuilds the quantity options from the
     * products of that quality tier.
     */
    operator fun invoke(quality: ProductQualityUiModel) {
        productView.apply {
            val state =
                stateLiveData.value ?: return

            val qualities = state.qualities.map {
                it.copy(isSelected = it.id == quality.id)
            }

            // The id "standard" takes each matching type's products list; any other id takes
            // productsPremium. The tapped quality must be in the list, otherwise first throws.
            val products = when (qualities.first { it.isSelected }.id) {
                "standard" -> (state.product.customProductDetailsTypes as List<CustomProductDetailsTypeUiModel>)
                    .filter {
                        // Keeps only the types whose format equals the current productId, ignoring
                        // case.
                        state.productId.equals(
                            it.format,
                            ignoreCase = true
                        )
                    }
                    .flatMap { it.products as List<CustomProductDetailsProductUiModel> }
                else -> (state.product.customProductDetailsTypes as List<CustomProductDetailsTypeUiModel>)
                    .filter {
                        state.productId.equals(
                            it.format,
                            ignoreCase = true
                        )
                    }
                    .flatMap { it.productsPremium as List<CustomProductDetailsProductUiModel> }
            }

            // The selection carries over by position: a new option at index i keeps the isSelected
            // flag of the old option at i. The new list must be no longer than the old one. Unit
            // price comes from the product's last price tier.
            val quantities = products.mapIndexed { index, product ->
                ProductQuantityUiModel(
                    id = product.id,
                    name = product.name,
                    quantity = quantityLabel(product, resources),
                    unitPrice = (product.price.tiers
                        .last() as CustomProductDetailsTierUiModel)
                        .unitPrice,
                    currency = product.price.currency,
                    isSelected = state.quantities[index].isSelected
                )
            }

            // The selected quantity option supplies the new productId, name and unit price. One
            // option must be selected, otherwise first throws.
            stateLiveData.value = state.copy(
                productId = quantities.first { it.isSelected }.id,
                itemName = quantities.first { it.isSelected }.name,
                unitPrice = quantities.first { it.isSelected }.unitPrice,
                qualities = qualities,
                quantities = quantities
            )
        }
    }

    /**
     * Selects only the tapped quantity option and leaves the quality options untouched.
     */
    operator fun invoke(quantity: ProductQuantityUiModel) {
        productView.apply {
            val state =
                stateLiveData.value ?: return

            val quantities = state.quantities.map {
                it.copy(isSelected = it.id == quantity.id)
            }

            // productId comes straight from the tapped option, while the name and price come from
            // the first selected entry in the rebuilt list.
            stateLiveData.value = state.copy(
                productId = quantity.id,
                itemName = quantities.first { it.isSelected }.name,
                unitPrice = quantities.first { it.isSelected }.unitPrice,
                quantities = quantities
            )
        }
    }

}
