/*
 * Maps a JSON object holding an "orders" array to OrderHistoryDto and back. fromJson reads only
 * that key and skips any others. The list adapter parses each array element as an
 * OrderHistoryItemDto.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class OrderHistoryDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderHistoryDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orders")

  private val listOfOrderHistoryItemDtoAdapter: JsonAdapter<List<OrderHistoryItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OrderHistoryItemDto::class.java), emptySet(), "ordersList")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OrderHistoryDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderHistoryDto {
    var ordersList: List<OrderHistoryItemDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors give both the property name ordersList and the JSON key orders, because the two
        // differ. An empty array is accepted; a null or absent one is not.
        0 -> ordersList = listOfOrderHistoryItemDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ordersList", "orders", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderHistoryDto(
        ordersList = ordersList ?: throw Util.missingProperty("ordersList", "orders", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: OrderHistoryDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orders")
    // The list is written as a JSON array under "orders", the same key that fromJson reads.
    listOfOrderHistoryItemDtoAdapter.toJson(writer, value.ordersList)
    writer.endObject()
  }
}
