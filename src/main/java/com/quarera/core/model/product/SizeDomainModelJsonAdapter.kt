/*
 * Converts SizeDomainModel to and from a JSON object with the keys min and max. Both numbers go
 * through a single Float adapter. Values are collected in any order, unknown keys are skipped, and
 * the object is built only after the end of the JSON object, throwing if either key was null or
 * absent.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SizeDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<SizeDomainModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  /**
   * One adapter serves both fields, even though it was requested under the name min.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "min")

  override fun fromJson(reader: JsonReader): SizeDomainModel {
    var min: Float? = null
    var max: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> min = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
        1 -> max = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
      }
    }
    reader.endObject()
    // The values are passed to the model exactly as read, and their order in the JSON does not
    // matter.
    return SizeDomainModel(
        min = min ?: throw Util.missingProperty("min", "min", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader)
    )
  }

  override fun toJson(writer: JsonWriter, _value: SizeDomainModel?) {
    if (_value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    floatAdapter.toJson(writer, _value.min)
    writer.name("max")
    floatAdapter.toJson(writer, _value.max)
    writer.endObject()
  }

  /**
   * The capacity 37 equals the length of the text, which is 15 characters of model name plus 22.
   */
  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(SizeDomainModel)") }
}
