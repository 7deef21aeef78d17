/*
 * Converts OrderDetailsItemPageLayerPositionDto to and from a JSON object with four float fields
 * and one boolean field. fromJson walks the object's names once and stores each known value in a
 * local nullable variable. It builds the DTO only after the object is closed, so keys may come in
 * any order. toJson writes all five names in a fixed order. Both directions use the two field
 * adapters that the constructor builds once from the Moshi instance.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [OrderDetailsItemPageLayerPositionDto].
 */
class OrderDetailsItemPageLayerPositionDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<OrderDetailsItemPageLayerPositionDto>() {
  /**
   * The order of names sets the indexes that selectName returns, from 0 for x to 4 for locked, and
   * these match the when branches below; reordering one without the other would bind values to the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
      "locked")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
      emptySet(), "x")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "locked")

  override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerPositionDto? {
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null
    var locked: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        }
        1 -> {
          y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        }
        2 -> {
          width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        }
        3 -> {
          height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
        }
        4 -> {
          locked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked", "locked", reader)
        }
      }
    }
    reader.endObject()
    // This runs after endObject, so a key missing from the object is reported here, while an
    // explicit null was already rejected inside the loop.
    return OrderDetailsItemPageLayerPositionDto(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        locked = locked ?: throw Util.missingProperty("locked", "locked", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderDetailsItemPageLayerPositionDto?) {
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

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerPositionDto")
      append(')')
  }
}
