/*
 * Reads and writes a SurveyDto as a JSON object with id and html string members, through one
 * shared String adapter. fromJson collects both values into nullable locals while scanning keys in
 * any order and skipping unknown ones, then requires both before it constructs the DTO. toJson
 * writes id before html.
 */
package com.quarera.services.remoteDatasource.surveys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SurveyDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SurveyDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "html")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "id"
    )

    override fun fromJson(reader: JsonReader): SurveyDto {
        var id: String? = null
        var html: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is id and 1 is html, following the order given to Options.of; -1 marks a key
            // outside that table.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    html = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("html", "html",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its whole value, even a nested object or array,
                    // must be skipped so the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An input like {"id":"a"} with no html key reaches this point and throws missingProperty
        // for html.
        return SurveyDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                html = html ?: throw Util.missingProperty("html", "html", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SurveyDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("html")
        stringAdapter.toJson(writer, value.html)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SurveyDto").append(')')
    }
}
