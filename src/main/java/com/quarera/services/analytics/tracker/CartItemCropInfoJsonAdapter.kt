package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes CartItemCropInfo. All four keys are required and may not be null.
 */
class CartItemCropInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CartItemCropInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "w", "h")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
      emptySet(), "x")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CartItemCropInfo").append(')') }

  override fun fromJson(reader: JsonReader): CartItemCropInfo {
    var x: Float? = null
    var y: Float? = null
    var w: Float? = null
    var h: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        2 -> w = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("w", "w", reader)
        3 -> h = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("h", "h", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CartItemCropInfo(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        w = w ?: throw Util.missingProperty("w", "w", reader),
        h = h ?: throw Util.missingProperty("h", "h", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CartItemCropInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value_.x)
    writer.name("y")
    floatAdapter.toJson(writer, value_.y)
    writer.name("w")
    floatAdapter.toJson(writer, value_.w)
    writer.name("h")
    floatAdapter.toJson(writer, value_.h)
    writer.endObject()
  }
}
