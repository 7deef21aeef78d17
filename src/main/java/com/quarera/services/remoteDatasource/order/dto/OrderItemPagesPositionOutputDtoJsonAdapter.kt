/*
 * Converts a position between a JSON object and OrderItemPagesPositionOutputDto, with all five
 * fields required. fromJson reads keys in any order into nullable locals, skips unknown keys, and
 * checks for absent fields once the object has ended. toJson writes x, y, width, height and locked
 * in that fixed order using the same two shared adapters.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemPagesPositionOutputDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItemPagesPositionOutputDto>() {
  /**
   * Each name's index is the branch number matched in fromJson, so "x" is 0 and "locked" is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
      "locked")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "x")

  /**
   * The primitive boolean adapter reads only the locked flag.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "locked")

  override fun fromJson(reader: JsonReader): OrderItemPagesPositionOutputDto {
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null
    var locked: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "x": null throws immediately as an unexpected null, before any later keys
        // are read.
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
          // The value is skipped in full, including any nested structure, so the next hasNext call
          // sees the following name.
          reader.skipValue()
        }
      }
    }
    // Missing keys are reported only here, after the closing brace: {"x":1,"y":2,"locked":true}
    // throws missingProperty for "width", the first absent field checked.
    reader.endObject()
    return OrderItemPagesPositionOutputDto(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        locked = locked ?: throw Util.missingProperty("locked", "locked", reader)
    )
  }

  /**
   * toJson needs a non-null value; the error message points callers to nullSafe() for nullable
   * positions.
   */
  override fun toJson(writer: JsonWriter, value_: OrderItemPagesPositionOutputDto?) {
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
   * The capacity 53 is 21 characters of prefix, plus 31 for the class name, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("OrderItemPagesPositionOutputDto").append(')')
  }
}
