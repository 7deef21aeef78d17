/*
 * Maps InnerBorderDto to and from a JSON object with the float keys minStart, minEnd, maxStart and
 * maxEnd. fromJson reads the keys in any order into nullable locals and ignores unknown keys. It
 * throws if a key holds null or never appears. toJson writes the four keys in declaration order.
 * The logic matches OuterBorderDtoJsonAdapter key for key.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InnerBorderDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InnerBorderDto>() {
  /**
   * selectName returns indices 0 to 3 in this order, and those indices drive the branches in
   * fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("minStart", "minEnd", "maxStart", "maxEnd")

  /**
   * One float adapter reads and writes all four fields.
   */
  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "minStart")

  override fun toString(): String = "GeneratedJsonAdapter(InnerBorderDto)"

  override fun fromJson(reader: JsonReader): InnerBorderDto {
    var minStart: Float? = null
    var minEnd: Float? = null
    var maxStart: Float? = null
    var maxEnd: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            minStart = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("minStart", "minStart", reader)

        1 ->
            minEnd = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minEnd", "minEnd",
                reader)

        2 ->
            maxStart = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("maxStart", "maxStart", reader)

        3 ->
            maxEnd = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEnd", "maxEnd",
                reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The DTO is built only once every field is set. For {"minStart":0,"minEnd":1}, the check
    // stops at maxStart and reports it missing.
    return InnerBorderDto(
        minStart = minStart ?: throw Util.missingProperty("minStart", "minStart", reader),
        minEnd = minEnd ?: throw Util.missingProperty("minEnd", "minEnd", reader),
        maxStart = maxStart ?: throw Util.missingProperty("maxStart", "maxStart", reader),
        maxEnd = maxEnd ?: throw Util.missingProperty("maxEnd", "maxEnd", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InnerBorderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key order here is fixed, whatever order the fields were read in.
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
