/*
 * Converts InnerBorderDomainModel to and from a JSON object with the four float keys minStart,
 * minEnd, maxStart and maxEnd. fromJson matches each key against options by index, reads its value
 * through floatAdapter, and builds the model only after the object closes, so key order in the
 * input does not matter. toJson writes the keys back in a fixed order through the same
 * floatAdapter.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InnerBorderDomainModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InnerBorderDomainModel>() {
  /**
   * The when branches in fromJson depend on this index order: minStart is 0, minEnd 1, maxStart 2,
   * maxEnd 3. Reordering this list breaks that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minStart", "minEnd",
      "maxStart", "maxEnd")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "minStart")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(" + "InnerBorderDomainModel").append(')') }

  override fun fromJson(reader: JsonReader): InnerBorderDomainModel {
    var minStart: Float? = null
    var minEnd: Float? = null
    var maxStart: Float? = null
    var maxEnd: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> minStart = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minStart",
            "minStart", reader)
        1 -> minEnd = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minEnd", "minEnd",
            reader)
        2 -> maxStart = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxStart",
            "maxStart", reader)
        3 -> maxEnd = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEnd",
            "maxEnd", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its local null, which fails with missingProperty, so all four keys
    // are required.
    return InnerBorderDomainModel(
        minStart = minStart ?: throw Util.missingProperty("minStart", "minStart", reader),
        minEnd = minEnd ?: throw Util.missingProperty("minEnd", "minEnd", reader),
        maxStart = maxStart ?: throw Util.missingProperty("maxStart", "maxStart", reader),
        maxEnd = maxEnd ?: throw Util.missingProperty("maxEnd", "maxEnd", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InnerBorderDomainModel?) {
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
