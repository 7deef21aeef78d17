/*
 * Reads and writes the nested filter object, whose single required field id is a string. fromJson
 * throws when id is null or never appears, and it ignores any other name. toJson writes only id
 * and refuses a null FilterDto.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorsDto_FilterDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ColorsDto.FilterDto>() {

    /**
     * Only id has index 0; every other name returns -1 and is skipped.
     */
    private val options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )

    override fun fromJson(reader: JsonReader): ColorsDto.FilterDto {
        var id: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"name":"x"} the loop skips name, id stays null and this throws.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }

        return ColorsDto.FilterDto(id)
    }

    override fun toJson(writer: JsonWriter, value: ColorsDto.FilterDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 matches the length of the appended text.
        return buildString(41) { append("GeneratedJsonAdapter(ColorsDto.FilterDto)") }
    }
}
