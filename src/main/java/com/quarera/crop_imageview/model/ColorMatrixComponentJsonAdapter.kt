/*
 * Moshi adapter that reads and writes ColorMatrixComponent as a JSON object with the keys red,
 * green, blue, alpha and offset. fromJson collects each key into a nullable local, ignores unknown
 * keys and fails on null or missing values. toJson writes all five keys in a fixed order.
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorMatrixComponentJsonAdapter(moshi: Moshi) : JsonAdapter<ColorMatrixComponent>() {
    /**
     * Key order here fixes the indices 0 to 4 that selectName returns in fromJson.
     */
    private val options = JsonReader.Options.of("red", "green", "blue", "alpha", "offset")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java,
        emptySet(),
        "red",
    )

    override fun fromJson(reader: JsonReader): ColorMatrixComponent {
        var red: Float? = null
        var green: Float? = null
        var blue: Float? = null
        var alpha: Float? = null
        var offset: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options; that name and its whole value are
            // skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any field throws at once instead of being stored.
                0 -> red = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "red",
                    "red",
                    reader,
                )
                1 -> green = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "green",
                    "green",
                    reader,
                )
                2 -> blue = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "blue",
                    "blue",
                    reader,
                )
                3 -> alpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "alpha",
                    "alpha",
                    reader,
                )
                4 -> offset = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "offset",
                    "offset",
                    reader,
                )
            }
        }
        reader.endObject()
        // Checked only after the object ends. Any of the five keys that never appeared throws a
        // missing-property error naming that key.
        return ColorMatrixComponent(
            red = red ?: throw Util.missingProperty("red", "red", reader),
            green = green ?: throw Util.missingProperty("green", "green", reader),
            blue = blue ?: throw Util.missingProperty("blue", "blue", reader),
            alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
            offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ColorMatrixComponent?) {
        // A null value is rejected; callers must wrap the adapter with nullSafe to write null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("red")
        floatAdapter.toJson(writer, value.red)
        writer.name("green")
        floatAdapter.toJson(writer, value.green)
        writer.name("blue")
        floatAdapter.toJson(writer, value.blue)
        writer.name("alpha")
        floatAdapter.toJson(writer, value.alpha)
        writer.name("offset")
        floatAdapter.toJson(writer, value.offset)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ColorMatrixComponent)"
}
