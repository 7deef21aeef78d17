/*
 * Converts between a four-key JSON object and PageLayerFontDto in both directions, using one Moshi
 * sub-adapter per field type. fromJson reads the keys in any order and collects them into local
 * nullables. It builds the DTO only after the closing brace, so missing keys are reported once the
 * whole object has been consumed. toJson writes the same four keys in a fixed order. The options
 * table and sub-adapters are created once per adapter instance and reused in both directions.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageLayerFontDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLayerFontDto>() {
        /**
         * selectName returns the position in this list, so name is 0 and color is 3; the when
         * branches in fromJson must stay aligned with this order.
         */
        private val options: JsonReader.Options =
                JsonReader.Options.of(
                        "name",
                        "url",
                        "size",
                        "color",
                )

        /**
         * A single String adapter serves both name and url.
         */
        private val stringAdapter: JsonAdapter<String> =
                moshi.adapter(String::class.java, emptySet(), "name")


        private val floatAdapter: JsonAdapter<Float> =
                moshi.adapter(Float::class.java, emptySet(), "size")

        private val pageLayerFontColorDtoAdapter: JsonAdapter<PageLayerFontColorDto> =
                moshi.adapter(PageLayerFontColorDto::class.java, emptySet(), "color")

        /**
         * Every key is required and non-null. A JSON null throws at that key, while an absent key
         * throws only after endObject. If a key repeats, the later value overwrites the earlier
         * one.
         */
        override fun fromJson(reader: JsonReader): PageLayerFontDto {
                var name: String? = null
                        var url: String? = null
                        var size: Float? = null
                        var color: PageLayerFontColorDto? = null

                        reader.beginObject()
                        // An unknown key such as "weight" falls to the -1 branch, where its name
                        // and its whole value, nested or not, are skipped.
                        while (reader.hasNext()) {
                                when (reader.selectName(options)) {
                                        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                                                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                                                        2 -> size = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                                                                3 -> color = pageLayerFontColorDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                                                                        -1 -> {
                                                                                // Unknown name, skip it.
                                                                                reader.skipName()
                                                                                        reader.skipValue()
                                                                        }
                                }
                        }
                        reader.endObject()
                        return PageLayerFontDto(
                                        name = name ?: throw Util.missingProperty("name", "name", reader),
                                        url = url ?: throw Util.missingProperty("url", "url", reader),
                                        size = size ?: throw Util.missingProperty("size", "size", reader),
                                        color = color ?: throw Util.missingProperty("color", "color", reader),
                                        )
                }

        override fun toJson(writer: JsonWriter, value_: PageLayerFontDto?) {
                if (value_ == null) {
                        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                        writer.name("name")
                        stringAdapter.toJson(writer, value_.name)
                        writer.name("url")
                        stringAdapter.toJson(writer, value_.url)
                        writer.name("size")
                        floatAdapter.toJson(writer, value_.size)
                        writer.name("color")
                        pageLayerFontColorDtoAdapter.toJson(writer, value_.color)
                        writer.endObject()
        }

                override fun toString(): String = "GeneratedJsonAdapter(PageLayerFontDto)"
        }
