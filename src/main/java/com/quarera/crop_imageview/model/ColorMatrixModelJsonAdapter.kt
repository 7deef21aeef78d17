/*
 * Moshi adapter for ColorMatrixModel that delegates each of the four channel objects to the
 * ColorMatrixComponent adapter obtained from the Moshi instance. The read loop fills nullable
 * locals by key index and skips unknown keys, then requires all four once the object closes.
 * Writing emits red, green, blue and alpha in that order.
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ColorMatrixModelJsonAdapter(moshi: Moshi) : JsonAdapter<ColorMatrixModel>() {
    private val options = JsonReader.Options.of("red", "green", "blue", "alpha")
    /**
     * Obtained from the same Moshi instance, so nested objects follow
     * ColorMatrixComponentJsonAdapter's rules for null and missing fields.
     */
    private val colorMatrixComponentAdapter: JsonAdapter<ColorMatrixComponent> =
        moshi.adapter(ColorMatrixComponent::class.java, emptySet(), "red")

    override fun fromJson(reader: JsonReader): ColorMatrixModel {
        var red: ColorMatrixComponent? = null
        var green: ColorMatrixComponent? = null
        var blue: ColorMatrixComponent? = null
        var alpha: ColorMatrixComponent? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 3 follow the order of options. -1 skips an unknown key and its value; a
            // duplicate key keeps the last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> red = colorMatrixComponentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("red", "red", reader)
                1 -> green = colorMatrixComponentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("green", "green", reader)
                2 -> blue = colorMatrixComponentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blue", "blue", reader)
                3 -> alpha = colorMatrixComponentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha", "alpha", reader)
            }
        }
        reader.endObject()
        // Each channel that never appeared throws a missing-property error, reported after
        // endObject.
        return ColorMatrixModel(
            red = red ?: throw Util.missingProperty("red", "red", reader),
            green = green ?: throw Util.missingProperty("green", "green", reader),
            blue = blue ?: throw Util.missingProperty("blue", "blue", reader),
            alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ColorMatrixModel?) {
        // A null value cannot be written; wrapping the adapter in nullSafe is required to write
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("red")
        colorMatrixComponentAdapter.toJson(writer, value.red)
        writer.name("green")
        colorMatrixComponentAdapter.toJson(writer, value.green)
        writer.name("blue")
        colorMatrixComponentAdapter.toJson(writer, value.blue)
        writer.name("alpha")
        colorMatrixComponentAdapter.toJson(writer, value.alpha)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ColorMatrixModel)"
}
