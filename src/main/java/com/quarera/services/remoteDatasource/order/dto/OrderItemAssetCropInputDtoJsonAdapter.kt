/*
 * Converts OrderItemAssetCropInputDto to and from a JSON object with four keys. One float adapter
 * serves x, y, w and h in both directions. fromJson accepts the keys in any order and ignores
 * unknown ones, and it requires all four only after the object closes. toJson writes them in x, y,
 * w, h order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OrderItemAssetCropInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderItemAssetCropInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "w", "h")

  /**
   * This adapter is shared by all four keys. The "x" passed here labels Moshi's error message if
   * the lookup fails and does not tie the adapter to the x key.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "x")

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemAssetCropInputDto)"

  override fun fromJson(reader: JsonReader): OrderItemAssetCropInputDto {
    var x: Float? = null
    var y: Float? = null
    var w: Float? = null
    var h: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
            reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
            reader)
        2 -> w = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("w",
            "w", reader)
        3 -> h = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("h",
            "h", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName must come before skipValue, because selectName leaves an unmatched name
          // unconsumed. The name is dropped first, then its value, whether that value is a scalar
          // or a nested structure.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItemAssetCropInputDto(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        w = w ?: throw Util.missingProperty("w", "w", reader),
        h = h ?: throw Util.missingProperty("h", "h", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderItemAssetCropInputDto?) {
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
