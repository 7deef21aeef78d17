/*
 * Runs one of seventeen numbered designer actions, chosen by the action code given at
 * construction, against the DesignerFragment it holds; any other code updates the toolbar. Most
 * branches update the fragment's UI or log analytics events and return Unit. Branches 6 and 12
 * return data instead, so a caller that needs a value must build the callback with one of those
 * codes. Codes 0, 5 and 10 launch a DesignerCoroutine in the fragment with variants 2, 0 and 1.
 * Codes 2 and 3 are the continue and cancel outcomes of the incomplete-design warning that
 * DesignerClickListener builds.
 */
package app.designer2

import assets.AssetSource
import assets.ImageAsset
import callbacks.ActionCallback
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import elements.TextElement
import launchers.launchInFragment
import logging.Logger
import textactions.TitleAction
import textcontent.TextContent

// Designer handlers, selected by [action]
class DesignerActionCallback(
    val fragment: DesignerFragment,
    val action: Int
) : ActionCallback {
    /**
     * Returns Unit for every code except 6 and 12, which exit early with their own result.
     */
    override fun invoke(): Any {
        when (action) {
            0 -> launchInFragment(fragment, DesignerCoroutine(fragment, null, 2))
            1 -> fragment.closePanel()
            2 -> {
                // This is the continue choice of the incomplete-design warning, so it goes to the
                // cart even though the design is not complete, and then logs the continue event.
                fragment.goToCart()
                fragment.analyticsTracker.logEvent(
                    "ui_printDesigner_validateWithPrintProductTappedWithConfirmation_continue",
                    mapOf("printProductId" to fragment.productId, "productPageConfigId" to fragment.productPageId)
                )
            }
            3 -> {
                // The cancel choice does nothing besides logging.
                fragment.analyticsTracker.logEvent(
                    "ui_printDesigner_validateWithPrintProductTappedWithConfirmation_cancel",
                    mapOf("printProductId" to fragment.productId, "productPageConfigId" to fragment.productPageId)
                )
            }
            4 -> {
                val title = fragment.getString(R.string.catalog_designer_photo_edit)
                // The photo-edit title is set first, and then the toolbar is rebuilt.
                fragment.updateBinding(TitleAction(title, 23))
                fragment.updateToolbar()
            }
            5 -> launchInFragment(fragment, DesignerCoroutine(fragment, null, 0))
            // The safe cast drops every element that is not an ImageAsset, and only LOCAL_IMAGE
            // sources remain. For example, pages holding [local image, text] and [remote image]
            // yield one path.
            6 -> {
                // Paths of all local images placed in the designs
                return fragment.multipleDesignHelper.elementsByPage()
                    .map { entry -> entry.value.mapNotNull { it as? ImageAsset } }
                    .flatten()
                    .filter { it.source == AssetSource.LOCAL_IMAGE }
                    .map { it.file?.path ?: "" }
            }
            7 -> {
                // Fills the warning's title, message and got-it text from the mini gallery
                // resources, pairs the got-it text with a listener, and shows the built result.
                val builder = nd.b_2(fragment.requireActivity())
                val params = builder.c as l.e_2
                params.d = params.a.getText(R.string.mini_gallery_warning_title)
                params.f = params.a.getText(R.string.mini_gallery_warning_message)
                val gotItListener = com.stripe.android.financialconnections.lite.b_2(8)
                params.g = params.a.getText(R.string.mini_gallery_warning_got_it)
                params.h = gotItListener
                builder.e().show()
            }
            8 -> {
                // The selection is cleared before the bottom bar updates, so the bar reflects that
                // no element is selected.
                fragment.clearSelection()
                fragment.updateBottomBar()
            }
            9 -> {
                // The editor is hidden before the tracking block. Any Throwable thrown there,
                // including a failed TextContent cast, is logged and not rethrown.
                fragment.setTextEditorVisible(false)
                try {
                    val selectedFont = fragment.multipleDesignHelper.selectedTextFont()?.first
                    val element = fragment.multipleDesignHelper.currentDesign()?.elements?.selected()
                    // When nothing is selected, or the selection is not text, there is no default,
                    // so any selected font counts as changed. For example, a selected font A
                    // against default A is not tracked, but A against default B is.
                    val defaultTextFont = if (element is TextElement) {
                        (element.content as TextContent).defaultTextFont
                    } else {
                        null
                    }
                    val defaultFont = defaultTextFont?.first
                    // Only a font that differs from the template default is tracked
                    if (selectedFont != null && selectedFont != defaultFont) {
                        val tracker = fragment.analyticsTracker
                        val productType = fragment.productType.key
                        val productId = fragment.productId
                        val designId = fragment.designId
                        tracker.trackFontChanged(productType, selectedFont, designId, productId)
                    }
                } catch (e: Throwable) {
                    Logger.log("safeExecute: ", e.message, true)
                }
            }
            10 -> launchInFragment(fragment, DesignerCoroutine(fragment, null, 1))
            11 -> fragment.refreshDesignPreviews()
            // Hands the fragment's collected design state back to the caller instead of Unit.
            12 -> return fragment.collectDesignState()
            13 -> fragment.updateToolbar()
            14 -> fragment.setValidating(false)
            15 -> {
                // The visibility flag is cleared before the tooltip is hidden. When no photo is
                // selected, photoId is sent as an empty string.
                fragment.isTooltipVisible = false
                fragment.hideTooltip()
                fragment.analyticsTracker.logEvent(
                    "ui_miniGallery_tooltipEditTapped",
                    mapOf(
                        "printProductId" to fragment.productId,
                        "productPageConfigId" to fragment.productPageId,
                        "photoId" to (fragment.multipleDesignHelper.selectedPhotoUri()?.toString() ?: "")
                    )
                )
            }
            16 -> fragment.refreshDesignPreviews()
            else -> fragment.updateToolbar()
        }
        return Unit
    }
}
