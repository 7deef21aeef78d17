/*
 * Converts PhotoSize to and from a JSON object with width and height keys, using a single Int
 * adapter. Parsing accepts the keys in any order and ignores extra keys, but both keys must appear
 * with non-null values. Writing always emits width, then height.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhotoSizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhotoSize>() {
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

    /**
     * Shared by both fields, even though it is requested under the width name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "width")

    override fun fromJson(reader: JsonReader): PhotoSize {
        var width: Int? = null

        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is width and 1 is height, following the Options order.
            when (reader.selectName(this.options)) {
                0 -> {
                    width = this.intAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
                1 -> {
                    height = this.intAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }
                -1 -> {
                    // Needed because an unmatched name is still pending after selectName returns
                    // -1.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"height":3}, this throws missingProperty for width.
        return PhotoSize(
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PhotoSize?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        this.intAdapter.toJson(writer, value_.width)
        writer.name("height")
        this.intAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    /**
     * 31 = 21 for the prefix + 9 for PhotoSize + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PhotoSize").append(')')
    }
}
