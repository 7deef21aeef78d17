package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Converts PageLayerCropDto. All four coordinates share the same float adapter.
 */
class PageLayerCropDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLayerCropDto>() {
    private val options = JsonReader.Options.of("x", "y", "width", "height")

    private val floatAdapter = moshi.b<Float>(Float::class.java, emptySet(), "x")

    override fun toString() = "GeneratedJsonAdapter(PageLayerCropDto)"

    override fun fromJson(reader: JsonReader): PageLayerCropDto {
        reader.i()
        var x: Float? = null
        var y: Float? = null
        var width: Float? = null
        var height: Float? = null
        while (reader.C()) {
            when (reader.o0(options)) {
                -1 -> {
                    reader.q0()
                    reader.r0()
                }

                // A null coordinate throws here. Values are not range-checked, and a repeated key
                // overwrites the earlier value.
                0 -> x = floatAdapter.fromJson(reader) ?: throw Util.m("x", "x", reader)
                1 -> y = floatAdapter.fromJson(reader) ?: throw Util.m("y", "y", reader)
                2 -> width = floatAdapter.fromJson(reader) ?: throw Util.m("width", "width", reader)
                3 -> height = floatAdapter.fromJson(reader) ?: throw Util.m("height", "height", reader)
            }
        }
        reader.r()
        // Any of x, y, width or height left unset throws at this point.
        return PageLayerCropDto(
            x = x ?: throw Util.g("x", "x", reader),
            y = y ?: throw Util.g("y", "y", reader),
            width = width ?: throw Util.g("width", "width", reader),
            height = height ?: throw Util.g("height", "height", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PageLayerCropDto?,
    ) {
        // A null value throws. Wrap with nullSafe to allow null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.i()
        // Keys are written in the same order as options: x, y, width, height.
        writer.E("x")
        floatAdapter.toJson(writer, value_.x)
        writer.E("y")
        floatAdapter.toJson(writer, value_.y)
        writer.E("width")
        floatAdapter.toJson(writer, value_.width)
        writer.E("height")
        floatAdapter.toJson(writer, value_.height)
        writer.v()
    }
}
