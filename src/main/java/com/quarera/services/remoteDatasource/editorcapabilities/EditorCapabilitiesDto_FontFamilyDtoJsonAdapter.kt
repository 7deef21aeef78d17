/*
 * Reads and writes one FontFamilyDto object. Its name goes through a String adapter and its styles
 * through a list adapter for StyleDto, both obtained from Moshi at construction. fromJson collects
 * the two fields by key in any order, skips unknown keys, and builds the family only after the
 * object ends with both fields present. toJson writes name, then styles.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.quarera.services.remoteDatasource.editorcapabilities.EditorCapabilitiesDto.FontFamilyDto
import com.quarera.services.remoteDatasource.editorcapabilities.EditorCapabilitiesDto.FontFamilyDto.StyleDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EditorCapabilitiesDto_FontFamilyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FontFamilyDto>() {
    /**
     * selectName returns 0 for name and 1 for styles, and the when branches below rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "styles")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val listOfStyleDtoAdapter: JsonAdapter<List<StyleDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StyleDto::class.java), emptySet(), "styles")
    override fun fromJson(reader: JsonReader): FontFamilyDto? {
        reader.beginObject()

        var name: String? = null
        var styles: List<StyleDto>? = null
        // A duplicated key replaces the earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for name or styles fails immediately instead of being treated as an
                // absent key.
                0 -> name = {
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }()
                1 -> styles = {
                    listOfStyleDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styles", "styles", reader)
                }()
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A family lacking either key fails here. For example, {"name":"X"} throws missingProperty
        // for styles.
        return FontFamilyDto(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            styles = styles ?: throw Util.missingProperty("styles", "styles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FontFamilyDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("styles")
        listOfStyleDtoAdapter.toJson(writer, value_.styles)
        writer.endObject()
    }

    /**
     * Capacity 57 matches the output length of 21 + 35 + 1 characters for
     * "GeneratedJsonAdapter(EditorCapabilitiesDto.FontFamilyDto)".
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("EditorCapabilitiesDto.FontFamilyDto").append(')')
    }
}
