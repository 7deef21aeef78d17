/*
 * Holds two required lists of Section, read from the JSON keys sections and sections_with_cards.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedConfigurationItem(
    @Json(name = "sections")
    val sections: List<Section>,
    @Json(name = "sections_with_cards")
    val sectionsWithCards: List<Section>,
)
