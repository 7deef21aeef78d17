/*
 * Reads and writes FeedConfigurationItem as a JSON object with the keys sections and
 * sections_with_cards. One list-of-Section delegate, resolved from Moshi at construction, serves
 * both keys in both directions. fromJson collects values into locals, ignoring unknown keys, and
 * calls the constructor directly, with no reflective fallback.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NullableBooleanElvis", "RedundantNullableReturnType", "RedundantVisibilityModifier", "RedundantExplicitType", "RedundantSamConstructor")
class FeedConfigurationItemJsonAdapter(moshi: Moshi) : JsonAdapter<FeedConfigurationItem>() {
    /**
     * Indexes 0 and 1 here are the when cases in fromJson, so the order must match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sections", "sections_with_cards")
    private val listOfSectionAdapter: JsonAdapter<List<Section>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Section::class.java), emptySet(), "sections")

    /**
     * Both lists must be present and non-null: a JSON null throws unexpectedNull while reading,
     * and an absent key throws missingProperty after the loop; a repeated key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): FeedConfigurationItem? {
        var sections: List<Section>? = null
        var sectionsWithCards: List<Section>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sections = listOfSectionAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sections", "sections", reader)
                }
                1 -> {
                    // Error messages name the Kotlin property and the JSON key separately,
                    // sectionsWithCards versus sections_with_cards.
                    sectionsWithCards = listOfSectionAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sectionsWithCards", "sections_with_cards", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return FeedConfigurationItem(sections ?: throw Util.missingProperty("sections", "sections", reader),
                sectionsWithCards ?: throw Util.missingProperty("sectionsWithCards", "sections_with_cards", reader),)
    }

    /**
     * Null input throws instead of writing JSON null; wrap the adapter with nullSafe() for
     * nullable values.
     */
    override fun toJson(writer: JsonWriter, value: FeedConfigurationItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sections")
        listOfSectionAdapter.toJson(writer, value.sections)
        writer.name("sections_with_cards")
        listOfSectionAdapter.toJson(writer, value.sectionsWithCards)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "FeedConfigurationItem" + ")"
    }
}
