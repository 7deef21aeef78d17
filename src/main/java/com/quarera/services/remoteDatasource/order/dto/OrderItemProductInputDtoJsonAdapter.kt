/*
 * Converts OrderItemProductInputDto to and from JSON through Moshi. It handles id itself with a
 * String adapter and hands the nested labels object to the adapter Moshi supplies for
 * OrderItemProductLabelsInputDto. fromJson gathers both values while reading keys in any order and
 * builds the DTO only after the object ends. toJson writes id and then labels.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OrderItemProductInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderItemProductInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "labels")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * Obtained from Moshi once, when this adapter is built, and reused for every labels value in
   * both directions.
   */
  private val orderItemProductLabelsInputDtoAdapter:
      JsonAdapter<OrderItemProductInputDto.OrderItemProductLabelsInputDto> =
      moshi.adapter<OrderItemProductInputDto.OrderItemProductLabelsInputDto>(OrderItemProductInputDto.OrderItemProductLabelsInputDto::class.java,
      emptySet(), "labels")

  /**
   * 46 is the exact length: 21 prefix characters, 24 for the class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("OrderItemProductInputDto").append(')')
  }

  override fun fromJson(reader: JsonReader): OrderItemProductInputDto {
    var id: String? = null
    var labels: OrderItemProductInputDto.OrderItemProductLabelsInputDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        // A JSON null for labels throws here. Otherwise the nested adapter consumes the whole
        // inner object before the loop reads the next key.
        1 -> labels = orderItemProductLabelsInputDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("labels", "labels", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after endObject. A key repeated in the input keeps its
    // last value.
    return OrderItemProductInputDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        labels = labels ?: throw Util.missingProperty("labels", "labels", reader),
        )
  }

  /**
   * A null value throws rather than being written as JSON null; the nested labels object is
   * written by its own adapter.
   */
  override fun toJson(writer: JsonWriter, value: OrderItemProductInputDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("labels")
    orderItemProductLabelsInputDtoAdapter.toJson(writer, value.labels)
    writer.endObject()
  }
}
