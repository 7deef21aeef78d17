/*
 * Reads and writes OuterBorderDto as a JSON object with the float keys minStart, minEnd, maxStart
 * and maxEnd, mirroring InnerBorderDtoJsonAdapter. fromJson stores each recognised key in a
 * nullable local during one pass and skips unrecognised keys with their values, then builds the
 * DTO. A null value fails at once, while a missing key fails after the object closes. toJson
 * writes the four keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OuterBorderDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OuterBorderDto>() {
  /**
   * Each key's position in this list is the index selectName returns, so reordering the list
   * requires reordering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("minStart", "minEnd", "maxStart", "maxEnd")

  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "minStart")

  override fun toString(): String = "GeneratedJsonAdapter(OuterBorderDto)"

  override fun fromJson(reader: JsonReader): OuterBorderDto {
    var minStart: Float? = null
    var minEnd: Float? = null
    var maxStart: Float? = null
    var maxEnd: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Repeated keys overwrite earlier ones, so {"minStart":1,"minStart":2} yields minStart 2.
      when (reader.selectName(options)) {
        0 ->
            minStart = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("minStart", "minStart", reader)

        1 ->
            minEnd = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("minEnd", "minEnd", reader)

        2 ->
            maxStart = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("maxStart", "maxStart", reader)

        3 ->
            maxEnd = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("maxEnd", "maxEnd", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in field order, so the first absent one is the one reported.
    return OuterBorderDto(
        minStart = minStart ?: throw Util.missingProperty("minStart", "minStart", reader),
        minEnd = minEnd ?: throw Util.missingProperty("minEnd", "minEnd", reader),
        maxStart = maxStart ?: throw Util.missingProperty("maxStart", "maxStart", reader),
        maxEnd = maxEnd ?: throw Util.missingProperty("maxEnd", "maxEnd", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OuterBorderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minStart")
    floatAdapter.toJson(writer, value_.minStart)
    writer.name("minEnd")
    floatAdapter.toJson(writer, value_.minEnd)
    writer.name("maxStart")
    floatAdapter.toJson(writer, value_.maxStart)
    writer.name("maxEnd")
    floatAdapter.toJson(writer, value_.maxEnd)
    writer.endObject()
  }
}
