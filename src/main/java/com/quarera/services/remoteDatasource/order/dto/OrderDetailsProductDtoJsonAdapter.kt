/*
 * Converts OrderDetailsProductDto to and from a JSON object with an id string and a nested labels
 * object. The labels value goes to whatever adapter Moshi supplies for OrderDetailsLabelDto, such
 * as OrderDetailsLabelDtoJsonAdapter, and that adapter reads and writes the nested object in turn.
 * Both fields are required in both directions.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [OrderDetailsProductDto].
 */
class OrderDetailsProductDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDetailsProductDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "labels")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * This adapter is obtained from Moshi once, at construction, so the nested lookup is not
   * repeated on every read or write.
   */
  private val orderDetailsLabelDtoAdapter: JsonAdapter<OrderDetailsLabelDto> =
      moshi.adapter(OrderDetailsLabelDto::class.java, emptySet(), "labels")

  override fun fromJson(reader: JsonReader): OrderDetailsProductDto? {
    var id: String? = null
    var labels: OrderDetailsLabelDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // If the labels value comes back null, as it does for a JSON null, this throws
          // immediately with the field's name.
          labels = orderDetailsLabelDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("labels",
              "labels", reader)
        }
      }
    }
    reader.endObject()
    return OrderDetailsProductDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        labels = labels ?: throw Util.missingProperty("labels", "labels", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderDetailsProductDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("labels")
    orderDetailsLabelDtoAdapter.toJson(writer, value_.labels)
    writer.endObject()
  }

  /**
   * The capacity of 44 matches the length of the returned label, so the builder never has to grow.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OrderDetailsProductDto")
      append(')')
  }
}
