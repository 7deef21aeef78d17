/*
 * Maps a layer's position box between JSON and its Kotlin model: four floats x, y, width, height
 * and a boolean locked. fromJson reads keys in any order into nullable locals, skips unknown keys,
 * and builds the model once the object ends. All five fields are required and none may be null.
 * toJson writes them back in a fixed order.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModel_OrderInfoItemPagesPositionDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel>() {
  /**
   * selectName returns the index in this list, so branches 0 to 4 must stay in the order x, y,
   * width, height, locked.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height", "locked")

  /**
   * This one float adapter serves x, y, width and height; only locked uses a different adapter.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(),
      "x")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "locked")

  public override fun toString(): String =
      "GeneratedJsonAdapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel)"

  public override fun fromJson(reader: JsonReader):
      OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel
      {
    // A null local means the key has not been seen; the constructor call at the end turns any
    // remaining null into missingProperty.
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null
    var locked: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          x = this.floatAdapter.fromJson(reader)
          if (x == null) {
            throw Util.unexpectedNull("x", "x", reader)
          }
        }
        1 -> {
          y = this.floatAdapter.fromJson(reader)
          if (y == null) {
            throw Util.unexpectedNull("y", "y", reader)
          }
        }
        2 -> {
          width = this.floatAdapter.fromJson(reader)
          if (width == null) {
            throw Util.unexpectedNull("width", "width", reader)
          }
        }
        3 -> {
          height = this.floatAdapter.fromJson(reader)
          if (height == null) {
            throw Util.unexpectedNull("height", "height", reader)
          }
        }
        4 -> {
          locked = this.booleanAdapter.fromJson(reader)
          if (locked == null) {
            // locked has no default. Both "locked": null and an absent locked cause a failure, and
            // it is never treated as false.
            throw Util.unexpectedNull("locked", "locked", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped with their full value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The fields are checked in the order x, y, width, height, locked. For example
    // {"x":0,"y":0,"width":100,"height":50} fails on locked. No range check is made, so a negative
    // width is accepted.
    return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        locked = locked ?: throw Util.missingProperty("locked", "locked", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesPositionDomainModel?) {
    if (value_ == null) {
      // A null value is rejected here; use nullSafe() for nullable output.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output key order is fixed as x, y, width, height, locked, whatever order the input had.
    writer.beginObject()
    writer.name("x")
    this.floatAdapter.toJson(writer, value_.x)
    writer.name("y")
    this.floatAdapter.toJson(writer, value_.y)
    writer.name("width")
    this.floatAdapter.toJson(writer, value_.width)
    writer.name("height")
    this.floatAdapter.toJson(writer, value_.height)
    writer.name("locked")
    this.booleanAdapter.toJson(writer, value_.locked)
    writer.endObject()
  }
}
