/*
 * Converts OrderDetailsCropDto to and from a JSON object with required keys x, y, w, h and mode.
 * fromJson collects each value into a nullable local and builds the DTO after endObject, throwing
 * on a null or a missing key. toJson writes the short keys back, so JSON read here and written
 * again keeps the names w and h.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OrderDetailsCropDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderDetailsCropDto>() {
  /**
   * Index 2 ("w") fills weight and index 3 ("h") fills height. Reordering this list would misroute
   * values unless the when branches change too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "w", "h", "mode")

  /**
   * One Float adapter is shared by all four numeric keys.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mode")

  override fun fromJson(reader: JsonReader): OrderDetailsCropDto {
    var x: Float? = null
    var y: Float? = null
    var weight: Float? = null
    var height: Float? = null
    var mode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        // The first argument is the property name and the second is the JSON key, so a null "w" is
        // reported as weight with key w.
        2 -> weight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "w",
            reader)
        3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h",
            reader)
        4 -> mode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mode", "mode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped, so they do not appear when the DTO is written back.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so an object lacking both x and mode reports x.
    return OrderDetailsCropDto(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        weight = weight ?: throw Util.missingProperty("weight", "w", reader),
        height = height ?: throw Util.missingProperty("height", "h", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
    )
  }

  /**
   * A null value throws. Otherwise the five keys are written in the order x, y, w, h, mode.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDetailsCropDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value_.x)
    writer.name("y")
    floatAdapter.toJson(writer, value_.y)
    writer.name("w")
    floatAdapter.toJson(writer, value_.weight)
    writer.name("h")
    floatAdapter.toJson(writer, value_.height)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.endObject()
  }

  /**
   * The capacity of 41 equals the length of the text it builds.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OrderDetailsCropDto").append(')')
    }
}
