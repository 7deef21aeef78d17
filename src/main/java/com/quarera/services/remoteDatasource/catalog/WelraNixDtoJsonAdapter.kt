/*
 * Maps a JSON object with id, height, width and pages to WelraNixDto and back. fromJson reads the
 * keys in any order and skips unknown names. It builds the DTO after endObject, throwing if any of
 * the four keys is absent or null. Conversion of the pages elements is delegated to a list adapter
 * Moshi builds for DesignPageDto. toJson writes the keys in declaration order.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WelraNixDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WelraNixDto>() {
        private val options: JsonReader.Options =
                JsonReader.Options.of(
                        "id",
                        "height",
                        "width",
                        "pages",
                )

        /**
         * Reads through the int adapter, so an id such as 1.5, or one beyond Int range, throws
         * instead of being truncated.
         */
        private val intAdapter: JsonAdapter<Int> =
                moshi.adapter(Int::class.java, emptySet(), "id")

        private val floatAdapter: JsonAdapter<Float> =
                moshi.adapter(Float::class.java, emptySet(), "height")

        /**
         * Types.newParameterizedType builds the List<DesignPageDto> type at runtime, because a
         * class literal alone cannot carry the element type past erasure.
         */
        private val listOfDesignPageDtoAdapter: JsonAdapter<List<DesignPageDto>> =
                moshi.adapter(Types.newParameterizedType(List::class.java, DesignPageDto::class.java), emptySet(), "pages")

        /**
         * Example: {"id":7,"height":2.5,"width":1,"pages":[]} gives a DTO with id 7, width 1.0 and
         * an empty pages list. An empty list is accepted; only a null or absent pages fails.
         */
        override fun fromJson(reader: JsonReader): WelraNixDto {
                var id: Int? = null
                        var height: Float? = null
                        var width: Float? = null
                        var pages: List<DesignPageDto>? = null

                        reader.beginObject()
                        while (reader.hasNext()) {
                                // Duplicate keys do not fail; each later value replaces the
                                // earlier one.
                                when (reader.selectName(options)) {
                                        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                                                1 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                                                        2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                                                                3 -> pages = listOfDesignPageDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages", reader)
                                                                        -1 -> {
                                                                                // Unknown name, skip it.
                                                                                reader.skipName()
                                                                                        reader.skipValue()
                                                                        }
                                }
                        }
                        reader.endObject()
                        return WelraNixDto(
                                        id = id ?: throw Util.missingProperty("id", "id", reader),
                                        height = height ?: throw Util.missingProperty("height", "height", reader),
                                        width = width ?: throw Util.missingProperty("width", "width", reader),
                                        pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
                                        )
                }

        override fun toJson(writer: JsonWriter, value_: WelraNixDto?) {
                if (value_ == null) {
                        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                        writer.name("id")
                        intAdapter.toJson(writer, value_.id)
                        writer.name("height")
                        floatAdapter.toJson(writer, value_.height)
                        writer.name("width")
                        floatAdapter.toJson(writer, value_.width)
                        writer.name("pages")
                        // The list adapter writes pages as a JSON array, element by element in
                        // list order.
                        listOfDesignPageDtoAdapter.toJson(writer, value_.pages)
                        writer.endObject()
        }

                override fun toString(): String = "GeneratedJsonAdapter(WelraNixDto)"
        }
