/*
 * Converts between JSON and EditorCapabilitiesDto by handing each of the three top-level lists to
 * a list adapter that Moshi supplies at construction. fromJson walks the object's keys once and
 * matches each against a prebuilt options table. It keeps each decoded list in a local and checks
 * that all three are present only after the object closes. toJson writes the three keys in a fixed
 * order through the same list adapters, so nested items go through the adapters Moshi resolves for
 * each element type.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.quarera.services.remoteDatasource.editorcapabilities.EditorCapabilitiesDto.FontFamilyDto
import com.quarera.services.remoteDatasource.editorcapabilities.EditorCapabilitiesDto.ImageFilterDto
import com.quarera.services.remoteDatasource.editorcapabilities.EditorCapabilitiesDto.TextColorDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EditorCapabilitiesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EditorCapabilitiesDto>() {
    /**
     * The order of these names fixes the indexes 0, 1 and 2 that selectName returns and the when
     * branches below match on, so reordering one without the other would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageFilters", "textColors", "fontFamilies")
    /**
     * The empty set means no qualifier annotations, and the last argument is the field name Moshi
     * uses in its error messages.
     */
    private val listOfImageFilterDtoAdapter: JsonAdapter<List<ImageFilterDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageFilterDto::class.java), emptySet(), "imageFilters")
    private val listOfTextColorDtoAdapter: JsonAdapter<List<TextColorDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TextColorDto::class.java), emptySet(), "textColors")
    private val listOfFontFamilyDtoAdapter: JsonAdapter<List<FontFamilyDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FontFamilyDto::class.java), emptySet(), "fontFamilies")
    /**
     * The reader must be at the start of an object, because beginObject throws otherwise.
     */
    override fun fromJson(reader: JsonReader): EditorCapabilitiesDto? {
        reader.beginObject()

        var imageFilters: List<ImageFilterDto>? = null
        var textColors: List<TextColorDto>? = null
        var fontFamilies: List<FontFamilyDto>? = null
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for the list fails here with unexpectedNull. Otherwise it
                // would stay null and be reported later as missing.
                0 -> imageFilters = {
                    listOfImageFilterDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imageFilters",
                        "imageFilters",
                        reader
                    )
                }()
                1 -> textColors = {
                    listOfTextColorDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textColors",
                        "textColors",
                        reader
                    )
                }()
                2 -> fontFamilies = {
                    listOfFontFamilyDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fontFamilies",
                        "fontFamilies",
                        reader
                    )
                }()
                -1 -> {
                    // An unknown key is skipped together with its whole value, so extra fields,
                    // even nested ones, do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each list absent from the object throws missingProperty. For example, an object with
        // only imageFilters and textColors fails on fontFamilies.
        return EditorCapabilitiesDto(
            imageFilters = imageFilters ?: throw Util.missingProperty("imageFilters", "imageFilters", reader),
            textColors = textColors ?: throw Util.missingProperty("textColors", "textColors", reader),
            fontFamilies = fontFamilies ?: throw Util.missingProperty("fontFamilies", "fontFamilies", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EditorCapabilitiesDto?) {
        // This adapter writes only non-null values, and null output needs the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("imageFilters")
        listOfImageFilterDtoAdapter.toJson(writer, value_.imageFilters)
        writer.name("textColors")
        listOfTextColorDtoAdapter.toJson(writer, value_.textColors)
        writer.name("fontFamilies")
        listOfFontFamilyDtoAdapter.toJson(writer, value_.fontFamilies)
        writer.endObject()
    }

    /**
     * Capacity 43 is exactly the length of "GeneratedJsonAdapter(EditorCapabilitiesDto)", which is
     * 21 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("EditorCapabilitiesDto").append(')')
    }
}
