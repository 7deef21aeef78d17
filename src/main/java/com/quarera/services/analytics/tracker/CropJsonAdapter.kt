/*
 * Turns Crop into a JSON object with float keys x, y, width and height, and back. Reading matches
 * each key to a slot by its index in the name table, parses it with one shared Float adapter, and
 * skips unknown keys. After the object closes, all four values must be present before the Crop is
 * built. Writing always emits the keys in the order x, y, width, height.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CropJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Crop>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height")

  /**
   * The adapter is requested for the primitive float type, and this one adapter serves every
   * field.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
      emptySet(), "x")

  override fun fromJson(reader: JsonReader): Crop {
    // Each local stays null until its key is read, so a non-null value after the loop shows the
    // key was present and not null.
    var cropX: Float? = null
    var cropY: Float? = null
    var cropWidth: Float? = null
    var cropHeight: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
                }
        0 -> {
          // A repeated key overwrites the earlier value, so the last occurrence in the input is
          // used.
          cropX = floatAdapter.fromJson(reader)
          if (cropX == null) {
            throw Util.unexpectedNull("x", "x", reader)
                    }
                }
        1 -> {
          cropY = floatAdapter.fromJson(reader)
          if (cropY == null) {
            throw Util.unexpectedNull("y", "y", reader)
                    }
                }
        2 -> {
          cropWidth = floatAdapter.fromJson(reader)
          if (cropWidth == null) {
            throw Util.unexpectedNull("width", "width", reader)
                    }
                }
        3 -> {
          cropHeight = floatAdapter.fromJson(reader)
          if (cropHeight == null) {
            throw Util.unexpectedNull("height", "height", reader)
                    }
                }
            }
    }
    reader.endObject()
    // If both width and height are missing, for example, the error names width because it is
    // checked first.
    if (cropX == null) {
      throw Util.missingProperty("x", "x", reader)
    }
    if (cropY == null) {
      throw Util.missingProperty("y", "y", reader)
    }
    if (cropWidth == null) {
      throw Util.missingProperty("width", "width", reader)
    }
    if (cropHeight == null) {
      throw Util.missingProperty("height", "height", reader)
    }
    return Crop(
        x = cropX,
        y = cropY,
        width = cropWidth,
        height = cropHeight
    )
  }

  override fun toJson(writer: JsonWriter, value: Crop?) {
    // Null input throws instead of writing a JSON null; wrap the adapter with nullSafe where null
    // must be written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value.x)
    writer.name("y")
    floatAdapter.toJson(writer, value.y)
    writer.name("width")
    floatAdapter.toJson(writer, value.width)
    writer.name("height")
    floatAdapter.toJson(writer, value.height)
    writer.endObject()
  }

  /**
   * 26 equals the length of the appended text.
   */
  override fun toString(): String = buildString(26) { append("GeneratedJsonAdapter(Crop)") }
}
