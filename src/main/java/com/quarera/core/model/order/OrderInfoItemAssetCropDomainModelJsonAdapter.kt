/*
 * Converts OrderInfoItemAssetCropDomainModel to and from a JSON object with the numeric keys x, y,
 * w and h. All four properties share one Float adapter obtained from Moshi. fromJson accepts the
 * keys in any order and ignores any others. It throws on an explicit null or, after the object
 * closes, when any of the four is still unset. toJson writes the values back in the order x, y, w,
 * h.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoItemAssetCropDomainModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderInfoItemAssetCropDomainModel>() {
    /**
     * Indices 0 to 3 follow this order and decide which local variable the when block fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "w",
        "h")

    /**
     * A single adapter serves all four fields because they share the Float type.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "x")

    override fun fromJson(reader: JsonReader): OrderInfoItemAssetCropDomainModel {
        var x: Float? = null
        var y: Float? = null
        var w: Float? = null
        var h: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    x = floatAdapter.fromJson(reader)
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader)
                    }
                }

                1 -> {
                    y = floatAdapter.fromJson(reader)
                    if (y == null) {
                        throw Util.unexpectedNull("y", "y", reader)
                    }
                }

                2 -> {
                    w = floatAdapter.fromJson(reader)
                    if (w == null) {
                        throw Util.unexpectedNull("w", "w", reader)
                    }
                }

                3 -> {
                    h = floatAdapter.fromJson(reader)
                    if (h == null) {
                        throw Util.unexpectedNull("h", "h", reader)
                    }
                }
            }
        }
        // The object is closed before the missing-property checks, so an absent key is reported
        // only after the whole object has been consumed.
        reader.endObject()
        return OrderInfoItemAssetCropDomainModel(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            w = w ?: throw Util.missingProperty("w", "w", reader),
            h = h ?: throw Util.missingProperty("h", "h", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderInfoItemAssetCropDomainModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("w")
        floatAdapter.toJson(writer, value_.w)
        writer.name("h")
        floatAdapter.toJson(writer, value_.h)
        writer.endObject()
    }

    /**
     * The capacity of 55 is 21 for the prefix, 33 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("OrderInfoItemAssetCropDomainModel").append(')')
            }
}
