package com.quarera.android.creations.cardprint.activities

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.quarera.pixel.analytics.AnalyticEvent
import com.quarera.pixel.analytics.AnalyticsManager
import java.io.Serializable
import timber.log.Timber
object CardAnalytics : AnalyticsManager() {
  /**
   * Property names are the JSON keys of the secret; renaming one stops getCardData from reading
   * secrets already built.
   */
  data class GeneratedCardData(val cardId: String, val generatedFromFeed: Boolean)
      : Serializable
  
  /**
   * Parses a secret built by [getCardSecret]; returns null when it is not valid JSON.
   */
  fun getCardData(secret: String): GeneratedCardData? {
    // Only malformed JSON gives null; valid JSON lacking a key still parses, and Gson leaves that
    // non-null field null.
    return try {
      GsonBuilder().create()
          .fromJson(secret, GeneratedCardData::class.java)
    } catch (e: JsonSyntaxException) {
      Timber.d(e)
      null
    }
  }
  
  fun getCardSecret(id: String, generatedFromFeed: Boolean): String {
    return GsonBuilder().create().toJson(GeneratedCardData(id, generatedFromFeed))
  }
  
  /**
   * When a celebration is chosen
   * @param celebration the chosen celebration
   */
  fun trackCardCelebrationChosen(celebration: String) {
    AnalyticsManager.push("CardCelebrationChosen_", celebration)
  }
  
  /**
   * When a card is ordered
   * @param cardData the data of the ordered card
   */
  fun trackCardOrdered(orderId: String, productId: String, quantity: Int, cardData: GeneratedCardData){
    // The card id goes into the event's card_template_id field.
    AnalyticsManager.push(CardOrderedEvent("card_order", orderId,
        productId, quantity, cardData.cardId, cardData.generatedFromFeed))
  }
  /**
   * When a template is chosen
   * @param templateID the ID of the template
   */
  fun trackCardTemplateChosen(templateID: String) {
    AnalyticsManager.push("CardTemplateChosen_", templateID)
  }
  
  class CardOrderedEvent(eventName: String, val orderId: String, val productId: String, val quantity: Int, val card_template_id: String, val generatedFromFeed: Boolean) : AnalyticEvent(eventName)
}
