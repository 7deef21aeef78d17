/*
 * Reads and writes PageLayerPositionDto as a JSON object with five keys, four floats and one
 * boolean. fromJson accepts the keys in any order and ignores unknown ones. It builds the DTO only
 * after the object is closed, throwing for any key that is absent or explicitly null. toJson emits
 * all five keys in a fixed order, x first and locked last.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageLayerPositionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLayerPositionDto>() {
        /**
         * selectName returns the index in this list, so x maps to 0 and locked to 4 in the when
         * below; reordering one without the other would mix up the fields.
         */
        private val options: JsonReader.Options =
                JsonReader.Options.of(
                        "x",
                        "y",
                        "width",
                        "height",
                        "locked",
                )

        /**
         * Requested with x as its field name, but used for y, width and height as well.
         */
        private val floatAdapter: JsonAdapter<Float> =
                moshi.adapter(Float::class.java, emptySet(), "x")

        private val booleanAdapter: JsonAdapter<Boolean> =
                moshi.adapter(Boolean::class.java, emptySet(), "locked")

        /**
         * Example: {"x":1,"y":2,"width":30,"height":40,"locked":true,"z":9} yields a DTO with
         * those five values, and z is discarded. Dropping "locked" instead throws a
         * missing-property error naming locked, after the whole object has been read.
         */
        override fun fromJson(reader: JsonReader): PageLayerPositionDto {
                var x: Float? = null
                        var y: Float? = null
                        var width: Float? = null
                        var height: Float? = null
                        var locked: Boolean? = null

                        reader.beginObject()
                        while (reader.hasNext()) {
                                // A repeated key is not an error; the last occurrence wins.
                                when (reader.selectName(options)) {
                                        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                                                1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                                                        2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                                                                3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                                                                        4 -> locked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked", "locked", reader)
                                                                                -1 -> {
                                                                                        // Unknown name, skip it.
                                                                                        reader.skipName()
                                                                                                reader.skipValue()
                                                                                }
                                }
                        }
                        reader.endObject()
                        return PageLayerPositionDto(
                                        x = x ?: throw Util.missingProperty("x", "x", reader),
                                        y = y ?: throw Util.missingProperty("y", "y", reader),
                                        width = width ?: throw Util.missingProperty("width", "width", reader),
                                        height = height ?: throw Util.missingProperty("height", "height", reader),
                                        locked = locked ?: throw Util.missingProperty("locked", "locked", reader),
                                        )
                }

        override fun toJson(writer: JsonWriter, value_: PageLayerPositionDto?) {
                if (value_ == null) {
                        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                // All fields are non-null, so all five keys are always written, and the output
                // order does not depend on the order they were read in.
                writer.beginObject()
                        writer.name("x")
                        floatAdapter.toJson(writer, value_.x)
                        writer.name("y")
                        floatAdapter.toJson(writer, value_.y)
                        writer.name("width")
                        floatAdapter.toJson(writer, value_.width)
                        writer.name("height")
                        floatAdapter.toJson(writer, value_.height)
                        writer.name("locked")
                        booleanAdapter.toJson(writer, value_.locked)
                        writer.endObject()
        }

                override fun toString(): String = "GeneratedJsonAdapter(PageLayerPositionDto)"
        }
