/*
 * Converts a JSON object with the keys "x", "y", "width" and "height" into a PageLayerCropDto and
 * back, reading and writing every number through one shared Float adapter. Keys may arrive in any
 * order, and unknown keys are skipped. Each of the four values must appear and be non-null. No
 * range check is made, so negative or zero sizes pass through unchanged.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PageLayerCropDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLayerCropDto>() {
    /**
     * selectName maps "x" to 0, "y" to 1, "width" to 2 and "height" to 3; any other key gives -1.
     */
    private val options = JsonReader.Options.of("x", "y", "width", "height")

    private val floatAdapter = moshi.adapter<Float>(Float::class.java, emptySet(), "x")

    override fun toString() = "GeneratedJsonAdapter(PageLayerCropDto)"

    override fun fromJson(reader: JsonReader): PageLayerCropDto {
        reader.beginObject()
        var x: Float? = null
        var y: Float? = null
        var width: Float? = null
        var height: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
            }
        }
        reader.endObject()
        // The first missing field in x, y, width, height order is the one reported. For example,
        // {"x":0,"y":0} throws for "width".
        return PageLayerCropDto(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PageLayerCropDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in the fixed order x, y, width, height, whatever order they were read
        // in.
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
