/*
 * Reads and writes CartItemDesignPageLayerPositionInfo as a JSON object that holds four required
 * numbers under x, y, w and h. One Float adapter, fetched from Moshi with the primitive float
 * type, handles all four values. fromJson accepts the keys in any order and ignores unknown ones,
 * while toJson always emits x, y, w and h in that order.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CartItemDesignPageLayerPositionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CartItemDesignPageLayerPositionInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "w", "h")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(), "x")

    /**
     * Capacity 57 is the exact label length: 21 characters for the prefix, 35 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): kotlin.String  = buildString(57) {
        append("GeneratedJsonAdapter(").append("CartItemDesignPageLayerPositionInfo")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CartItemDesignPageLayerPositionInfo {
        var x: Float? = null
        var y: Float? = null
        var width: Float? = null
        var height: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so the name and
                    // then its whole value, nested or not, must be skipped to keep the reader
                    // aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                // The key w lands in the local width, and h in height; these feed the w and h
                // constructor parameters.
                2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("w", "w", reader)
                3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("h", "h", reader)
                else -> {}
            }
        }
        reader.endObject()
        return CartItemDesignPageLayerPositionInfo(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            w = width ?: throw Util.missingProperty("w", "w", reader),
            h = height ?: throw Util.missingProperty("h", "h", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CartItemDesignPageLayerPositionInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value.x)
        writer.name("y")
        floatAdapter.toJson(writer, value.y)
        writer.name("w")
        floatAdapter.toJson(writer, value.w)
        writer.name("h")
        floatAdapter.toJson(writer, value.h)
        writer.endObject()
    }
}
