/*
 * Maps a JSON object with numeric min and max fields to SizeDto and back. One float adapter serves
 * both fields. Reading accepts the two keys in either order, skips any other name, and fails if
 * either bound is missing or null. Writing always emits min before max.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SizeDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SizeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  /**
   * The field name min only labels this lookup; the same adapter also decodes and encodes max.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "min")

  override fun fromJson(reader: JsonReader): SizeDto {
    var min: Float? = null
    var max: Float? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
        1 -> max = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No relation between the bounds is checked, so {"min":5,"max":2} yields SizeDto(min = 5.0,
    // max = 2.0) unchanged.
    return SizeDto(
        min = min ?: throw Util.missingProperty("min", "min", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SizeDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    floatAdapter.toJson(writer, value.min)
    writer.name("max")
    floatAdapter.toJson(writer, value.max)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SizeDto)"
}
