/*
 * Converts OrderItemProductLabelsInputDto, the labels object nested in an order item product, to
 * and from JSON through Moshi. fromJson reads name and shortName with one String adapter, skips
 * unknown keys, and builds the object once the closing brace has been read. toJson writes name and
 * then shortName.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OrderItemProductInputDto_OrderItemProductLabelsInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderItemProductInputDto.OrderItemProductLabelsInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * 77 is the exact length: 21 prefix characters, 55 for the dotted nested class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(77) {
      append("GeneratedJsonAdapter(").append("OrderItemProductInputDto.OrderItemProductLabelsInputDto").append(')')
  }

  override fun fromJson(reader: JsonReader): OrderItemProductInputDto.OrderItemProductLabelsInputDto {
    var name: String? = null
    var shortName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for name or shortName throws at once through unexpectedNull. An absent key
        // is reported only after endObject, through missingProperty.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

        1 -> shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName",
            "shortName", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItemProductInputDto.OrderItemProductLabelsInputDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
        )
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: OrderItemProductInputDto.OrderItemProductLabelsInputDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("shortName")
    stringAdapter.toJson(writer, value.shortName)
    writer.endObject()
  }
}
