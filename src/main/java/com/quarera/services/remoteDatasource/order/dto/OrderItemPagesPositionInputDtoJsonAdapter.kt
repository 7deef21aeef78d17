/*
 * Reads and writes a position as a JSON object of four float fields and one boolean, all required.
 * fromJson matches keys against options by index, collects each value into a nullable local and
 * builds the DTO only after the object is closed. toJson writes the five keys in the order x, y,
 * width, height, locked.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemPagesPositionInputDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItemPagesPositionInputDto>() {
  /**
   * Indices 0 to 4 here are the case numbers in fromJson, so the two must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
      "locked")

  /**
   * A single adapter for the primitive float type is shared by x, y, width and height.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "x")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "locked")

  override fun fromJson(reader: JsonReader): OrderItemPagesPositionInputDto {
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null
    var locked: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        4 -> locked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked",
            "locked", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, such as an "id" sent alongside the position, are skipped together with
          // their whole value rather than rejected.
          reader.skipValue()
        }
      }
    }
    // Example: {"x":0,"y":0,"width":10,"height":5} has no "locked", so construction throws
    // missingProperty for "locked"; a missing boolean does not default to false.
    reader.endObject()
    return OrderItemPagesPositionInputDto(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        locked = locked ?: throw Util.missingProperty("locked", "locked", reader)
    )
  }

  /**
   * A null value is rejected at once; a non-null one always produces all five keys.
   */
  override fun toJson(writer: JsonWriter, value_: OrderItemPagesPositionInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value_.x)
    writer.name("y")
    floatAdapter.toJson(writer, value_.y)
    writer.name("width")
    floatAdapter.toJson(writer, value_.width)
    writer.name("height")
    floatAdapter.toJson(writer, value_.height)
    writer.name("locked")
    booleanAdapter.toJson(writer, value_.locked)
    writer.endObject()
  }

  /**
   * The capacity 52 is 21 characters of prefix, plus 30 for the class name, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("OrderItemPagesPositionInputDto").append(')')
  }
}
