/*
 * Reads and writes a color as a JSON object with four float channels r, g, b and a, all of them
 * required and non-null. fromJson gathers the channels in any order, skips keys it does not know,
 * and builds the model only once all four are present. A single float adapter handles every
 * channel. toJson always writes the channels in the order r, g, b, a.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModel_OrderInfoItemPagesFontDomainModel_OrderInfoItemPagesFontColorDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel>() {
  /**
   * The position in this list is the index selectName returns, so branches 0 to 3 map to r, g, b,
   * a in that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("r", "g", "b", "a")

  /**
   * This adapter is shared by all four channels even though its lookup is labelled "r".
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(),
      "r")

  public override fun toString(): String =
      "GeneratedJsonAdapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel)"

  public override fun fromJson(reader: JsonReader):
      OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel
      {
    // Each local stays null until its channel is read, which lets the final step tell which
    // channels were absent.
    var r: Float? = null
    var g: Float? = null
    var b: Float? = null
    var a: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          r = this.floatAdapter.fromJson(reader)
          if (r == null) {
            // An explicit JSON null for any channel fails immediately. Channel values are not
            // range-checked, so 2.5 or -1 are accepted as read.
            throw Util.unexpectedNull("r", "r", reader)
          }
        }
        1 -> {
          g = this.floatAdapter.fromJson(reader)
          if (g == null) {
            throw Util.unexpectedNull("g", "g", reader)
          }
        }
        2 -> {
          b = this.floatAdapter.fromJson(reader)
          if (b == null) {
            throw Util.unexpectedNull("b", "b", reader)
          }
        }
        3 -> {
          a = this.floatAdapter.fromJson(reader)
          if (a == null) {
            throw Util.unexpectedNull("a", "a", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values are skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent channels are checked in the order r, g, b, a. For example {"r":1,"g":0.5} reports b
    // missing and never reaches a.
    return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel(
        r = r ?: throw Util.missingProperty("r", "r", reader),
        g = g ?: throw Util.missingProperty("g", "g", reader),
        b = b ?: throw Util.missingProperty("b", "b", reader),
        a = a ?: throw Util.missingProperty("a", "a", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel?) {
    if (value_ == null) {
      // A null value is rejected; wrap the adapter with nullSafe() for nullable output.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("r")
    this.floatAdapter.toJson(writer, value_.r)
    writer.name("g")
    this.floatAdapter.toJson(writer, value_.g)
    writer.name("b")
    this.floatAdapter.toJson(writer, value_.b)
    writer.name("a")
    this.floatAdapter.toJson(writer, value_.a)
    writer.endObject()
  }
}
