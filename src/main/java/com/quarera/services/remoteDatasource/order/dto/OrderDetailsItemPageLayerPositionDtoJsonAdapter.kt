package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [OrderDetailsItemPageLayerPositionDto].
 */
class OrderDetailsItemPageLayerPositionDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<OrderDetailsItemPageLayerPositionDto>() {
  /**
   * Name positions match the branch numbers in fromJson (0 is x, 4 is locked), so reorder both
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
      "locked")

  /**
   * One float adapter serves x, y, width and height.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
      emptySet(), "x")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "locked")

  /**
   * All five fields are required. A JSON null throws inside the loop, and an absent key throws
   * when the result is built. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerPositionDto? {
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null
    var locked: Boolean? = null
    reader.i()
    while (reader.C()) {
      when (reader.o0(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.q0()
          reader.r0()
        }
        0 -> {
          x = floatAdapter.fromJson(reader) ?: throw at.Util.m("x", "x", reader)
        }
        1 -> {
          y = floatAdapter.fromJson(reader) ?: throw at.Util.m("y", "y", reader)
        }
        2 -> {
          width = floatAdapter.fromJson(reader) ?: throw at.Util.m("width", "width", reader)
        }
        3 -> {
          height = floatAdapter.fromJson(reader) ?: throw at.Util.m("height", "height", reader)
        }
        4 -> {
          locked = booleanAdapter.fromJson(reader) ?: throw at.Util.m("locked", "locked", reader)
        }
      }
    }
    reader.r()
    // Each throw here fires only for a key that never appeared, since nulls were already rejected
    // in the loop.
    val result = OrderDetailsItemPageLayerPositionDto(
        x = x ?: throw at.Util.g("x", "x", reader),
        y = y ?: throw at.Util.g("y", "y", reader),
        width = width ?: throw at.Util.g("width", "width", reader),
        height = height ?: throw at.Util.g("height", "height", reader),
        locked = locked ?: throw at.Util.g("locked", "locked", reader)
    )
    return result
  }

  /**
   * A null value throws. Every field is always written, in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDetailsItemPageLayerPositionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.i()
    writer.E("x")
    floatAdapter.toJson(writer, value_.x)
    writer.E("y")
    floatAdapter.toJson(writer, value_.y)
    writer.E("width")
    floatAdapter.toJson(writer, value_.width)
    writer.E("height")
    floatAdapter.toJson(writer, value_.height)
    writer.E("locked")
    booleanAdapter.toJson(writer, value_.locked)
    writer.v()
  }

  /**
   * Capacity 58 is the exact length: 21 for the prefix, 36 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerPositionDto")
      append(')')
  }
}
