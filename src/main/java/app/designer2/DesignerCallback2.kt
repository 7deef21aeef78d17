/*
 * Runs designer actions that carry a product id, chosen by the action code. Code 0 applies the
 * design to the premium product and continues with DesignerActionCallback code 10. Code 1 applies
 * it to the fragment's own product and continues with this class at code 3, which launches work
 * for the stored id. The fallback clears the text input and replaces the asset image with the id.
 */
package app.designer2

import callbacks.ActionCallback
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import launchers.launchInFragment

// Designer handlers bound to a product id, selected by [action]
class DesignerCallback2(
    val fragment: DesignerFragment,
    val productId: String,
    val action: Int
) : ActionCallback {
    override fun invoke(): Any = when (action) {
        0 -> {
            fragment.analyticsTracker.logEvent("ui_printDesigner_upgradeCardPaperQualityUpgradeTapped", mapOf("productId" to productId, "productPageConfigId" to fragment.productPageId, "upgradePrice" to fragment.offsetPriceForUpgradeToPremiumProduct.toString()))
            // Throws IllegalArgumentException when no premium product id is set; by that point the
            // upgrade tap has already been logged.
            val premiumProductId = requireNotNull(fragment.premiumProductId)
            fragment.applyFontToDesign(premiumProductId, fragment.maxDpi, DesignerActionCallback(fragment, 10))
            Unit
        }
        1 -> {
            fragment.applyFontToDesign(fragment.productId, fragment.maxDpi, DesignerCallback2(fragment, productId, 3))
            Unit
        }
        2 -> {
            fragment.analyticsTracker.logEvent("ui_printDesigner_closed_upgradeCardPaper", mapOf("productId" to productId, "productPageConfigId" to fragment.productPageId))
            Unit
        }
        3 -> {
            launchInFragment(fragment, androidx.lifecycle.n(fragment, productId, null, 27))
            Unit
        }
        else -> {
            // The text change listener is removed before the text is nulled, so clearing the field
            // does not trigger it. The asset image is then replaced and the previews are
            // refreshed.
            fragment.binding.textInput.apply {
                removeTextChangedListener(fragment.textChangeListener)
                text = null
            }
            fragment.multipleDesignHelper.replaceAssetImage(productId)
            fragment.refreshDesignPreviews()
            Unit
        }
    }
}
