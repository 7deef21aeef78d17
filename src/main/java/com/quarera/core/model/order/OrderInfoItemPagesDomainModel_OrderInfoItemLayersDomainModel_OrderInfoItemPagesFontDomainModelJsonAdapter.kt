/*
 * Converts a page layer's font object between JSON and its Kotlin model using Moshi. fromJson puts
 * each recognised key into a nullable local and builds the model only after the object closes, so
 * keys may come in any order. Required keys are checked in two places: an explicit null fails as
 * soon as it is read, and an absent key fails at the end. The nested color object is handed to the
 * color adapter that comes from the same Moshi instance. url is the only field that may be null,
 * and toJson needs a non-null value.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModel_OrderInfoItemPagesFontDomainModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel>() {
  /**
   * selectName returns the index of the matched key in this list, so branches 0 to 3 in fromJson
   * must keep the order name, url, size, color, and a new key needs a branch at its index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "size", "color")

  /**
   * Non-null adapter; a JSON null for name reaches the check in fromJson and becomes an error
   * instead of a value.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * url has no null check after reading, so "url": null and a missing url both end as url = null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "url")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(),
      "size")

  /**
   * The nested color object is read and written entirely by this adapter, which applies its own
   * required-channel rules.
   */
  private val orderInfoItemPagesFontColorDomainModelAdapter:
      JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel>
      = moshi.adapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel>(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel::class.java,
      emptySet(), "color")

  public override fun toString(): String =
      "GeneratedJsonAdapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel)"

  public override fun fromJson(reader: JsonReader):
      OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel
      {
    // null here means the key has not been seen yet, and the final constructor call checks for
    // that.
    var name: String? = null
    var url: String? = null
    var size: Float? = null
    var color:
        OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel.OrderInfoItemPagesFontColorDomainModel?
            = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          name = this.stringAdapter.fromJson(reader)
          if (name == null) {
            // An explicit "name": null fails here with unexpectedNull. A name that never appears
            // is reported later as missingProperty.
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> url = this.nullableStringAdapter.fromJson(reader)
        2 -> {
          size = this.floatAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
        }
        3 -> {
          color = this.orderInfoItemPagesFontColorDomainModelAdapter.fromJson(reader)
          if (color == null) {
            throw Util.unexpectedNull("color", "color", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are tolerated. Skipping the name and then the value discards a nested
          // object or array whole, e.g. "extra": {"a": [1]}.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in the order name, size, color, so if several are missing only
    // the first one is reported. For example {"url": "x"} fails on name.
    return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        url = url,
        size = size ?: throw Util.missingProperty("size", "size", reader),
        color = color ?: throw Util.missingProperty("color", "color", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_:
      OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesFontDomainModel?) {
    if (value_ == null) {
      // A null top-level value is rejected; callers that need null support must use the nullSafe()
      // wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("url")
    // url goes through the nullable adapter, so a null url is passed to the writer as a JSON null
    // and is not skipped here.
    this.nullableStringAdapter.toJson(writer, value_.url)
    writer.name("size")
    this.floatAdapter.toJson(writer, value_.size)
    writer.name("color")
    this.orderInfoItemPagesFontColorDomainModelAdapter.toJson(writer, value_.color)
    writer.endObject()
  }
}
