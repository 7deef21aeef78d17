/*
 * Records overlay-flow analytics by pushing event objects to AnalyticsManager, and turns an
 * overlay's template and category ids into a JSON string and back. Tracking methods build a plain
 * AnalyticEvent, an OverlaySizePickedEvent, or an OverlayOrderedEvent with nulls for fields the
 * step lacks. getOverlaySecret and getOverlayData use Gson in opposite directions, so a string
 * from the first parses back in the second.
 */
package com.quarera.android.creations.cardprint.activities

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.quarera.pixel.analytics.AnalyticEvent
import com.quarera.pixel.analytics.AnalyticsManager
import java.io.Serializable
import timber.log.Timber
object OverlaysAnalytics : AnalyticsManager() {
  /**
   * Gson uses these snake_case field names as the JSON keys, so renaming them changes the secret
   * format.
   */
  data class GeneratedOverlayData(val overlay_template_id: String, val overlay_category_id: String)
      : Serializable
  
  fun trackBottomSheetToggled(isCollapsing: Boolean) {
    val eventName = if (isCollapsing) {
      "OverlayBottomSheetClosed"
    } else {
      "OverlayBottomSheetOpened"
    }
    AnalyticsManager.push(AnalyticEvent(eventName))
  }
  
  fun trackCategoryOpened(categoryId: String) {
    // Only the category is known when a category opens, so order, product, quantity and template
    // are passed as null.
    AnalyticsManager.push(OverlayOrderedEvent("OverlayCategoryOpened", null, null, null, null, categoryId))
  }
  
  fun trackTemplateTapped(templateId: String, categoryId: String) {
    AnalyticsManager.push(OverlayOrderedEvent("OverlayTemplateTapped", null, null, null, templateId, categoryId))
  }
  
  fun trackSizePicked(productId: String, index: Int) {
    AnalyticsManager.push(OverlaySizePickedEvent("OverlaySizePicked", productId, index))
  }
  
  fun trackAddedToCart(templateId: String, categoryId: String, productId: String) {
    // Order id and quantity stay null here; only trackOverlayOrdered fills them.
    AnalyticsManager.push(OverlayOrderedEvent("OverlayAddedToCart", null, productId, null, templateId, categoryId))
  }
  
  fun trackGenerationError(userMessage: String, devMessage: String) {
    AnalyticsManager.push(AnalyticEvent("OverlayGenerationError", userMessage, devMessage))
  }
  
  /**
   * When an overlay is ordered
   * @param overlayData the data of the ordered overlay
   */
  fun trackOverlayOrdered(orderId: String, productId: String, quantity: Int, overlayData: GeneratedOverlayData) {
    AnalyticsManager.push(
        OverlayOrderedEvent("overlay_order",
            orderId,
            productId,
            quantity,
            overlayData.overlay_template_id,
            overlayData.overlay_category_id))
  }
  
  /**
   * Parses a secret built by [getOverlaySecret]; returns null when it is not valid JSON.
   */
  fun getOverlayData(secret: String): GeneratedOverlayData? {
    // Only malformed JSON is caught; it is logged at debug level and turned into null, which
    // callers must handle.
    return try {
      GsonBuilder().create().fromJson(secret, GeneratedOverlayData::class.java)
    } catch (e: JsonSyntaxException) {
      Timber.d(e)
      null
    }
  }
  
  fun getOverlaySecret(templateId: String, categoryId: String): String {
    return GsonBuilder().create().toJson(GeneratedOverlayData(templateId, categoryId))
  }
  
  /**
   * overlay_category_id is the only non-nullable field because every caller supplies a category
   * id.
   */
  class OverlayOrderedEvent(eventName: String, val orderId: String?, val productId: String?, val quantity: Int?, val overlay_template_id: String?, val overlay_category_id: String) : AnalyticEvent(eventName)
  class OverlaySizePickedEvent(eventName: String, val productId: String, val index: Int) : AnalyticEvent(eventName)
}
