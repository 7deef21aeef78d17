/*
 * Handles clicks on the designer screen by action code. Code 0 leaves the screen, code 1 validates
 * and heads to the cart, and any other code clears the validating state. Before leaving, design
 * flags are copied into the main view model, so they are in place when back navigation runs.
 * Validation goes straight to the cart when every design is complete. Otherwise the hosting
 * activity builds a warning whose two buttons run DesignerActionCallback codes 2 and 3, and those
 * callbacks log the choice; code 2 also continues to the cart.
 */
package app.designer2

import android.view.View
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import com.quarera.pelredor.ui.main.MainActivity
import dialogactions.DialogCallback
import products.ProductType

// Click handlers of the designer screen, selected by [action]
class DesignerClickListener(
    val fragment: DesignerFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Hands the designer state over to the main screen before leaving
                if (fragment.hasMultipleDesignHelper) {
                    val mainViewModel = fragment.mainViewModel
                    mainViewModel.hasSavedDesign.value = fragment.existingDesign != null
                    // True when at least one design reports an edit; for example, three designs
                    // with one edited gives true.
                    mainViewModel.hasEditedDesign.value = fragment.multipleDesignHelper.designs.any { it.state.isEdited }
                    mainViewModel.isDesignComplete.value = fragment.multipleDesignHelper.isComplete()
                    mainViewModel.productType.value = fragment.productType
                }
                fragment.requireActivity().onBackPressed()
            }
            1 -> {
                // Validating is set before logging and the completeness check. Codes 2 and above
                // of this listener, and DesignerActionCallback code 14, clear it again.
                fragment.setValidating(true)
                fragment.analyticsTracker.logEvent(
                    "ui_printDesigner_validateWithPrintProductTappedWithConfirmation",
                    mapOf("printProductId" to fragment.productId, "productPageConfigId" to fragment.productPageId)
                )
                if (fragment.multipleDesignHelper.isComplete()) {
                    fragment.goToCart()
                } else {
                    // The activity must implement DesignerProgressionWarningDelegate and also be a
                    // MainActivity, or these casts throw ClassCastException.
                    val delegate = fragment.requireActivity() as DesignerProgressionWarningDelegate
                    val productType = fragment.productType
                    val onContinue = DesignerActionCallback(fragment, 2)
                    val onCancel = DesignerActionCallback(fragment, 3)
                    // Progression warning as shown by the hosting activity
                    val activity = delegate as MainActivity
                    val continueCallback = DialogCallback(onContinue, 2)
                    val builder = nd.b_2(activity)
                    val params = builder.c as l.e_2
                    // CARDS get the card title and message, and every other product type gets the
                    // poster texts.
                    params.d = if (productType == ProductType.CARDS) {
                        activity.resources.getString(R.string.catalog_designer_card_back_warning_title)
                    } else {
                        activity.resources.getString(R.string.catalog_designer_poster_back_warning_title)
                    }
                    params.f = if (productType == ProductType.CARDS) {
                        activity.resources.getString(R.string.catalog_designer_card_go_to_cart_warning_message)
                    } else {
                        activity.resources.getString(R.string.catalog_designer_poster_go_to_cart_warning_message)
                    }
                    // The button labelled with the cancel text is wired, through DialogCallback,
                    // to the continue callback (code 2). The ignore button is wired to the cancel
                    // callback (code 3).
                    builder.n(
                        activity.resources.getString(R.string.catalog_designer_card_go_to_cart_warning_cancel_btn),
                        com.stripe.android.financialconnections.lite.a_2(continueCallback, 2)
                    )
                    builder.m(
                        activity.resources.getString(R.string.catalog_designer_card_go_to_cart_warning_ignore_btn),
                        com.stripe.android.financialconnections.lite.a_2(onCancel, 3)
                    )
                    builder.e().show()
                }
            }
            2 -> fragment.setValidating(false)
            else -> fragment.setValidating(false)
        }
    }
}
