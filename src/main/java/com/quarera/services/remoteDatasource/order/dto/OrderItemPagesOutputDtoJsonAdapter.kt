/*
 * Reads and writes a page as a JSON object with a required "name" string and a required "layers"
 * list. Each element of the list goes through whatever adapter Moshi supplies for
 * OrderItemPagesLayerOutputDto, reached through the list adapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderItemPagesOutputDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItemPagesOutputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "layers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Types.newParameterizedType builds the full List<OrderItemPagesLayerOutputDto> type so Moshi
   * returns a list adapter that knows the element type; a plain List::class.java would lose it.
   */
  private val listOfOrderItemPagesLayerOutputDtoAdapter:
      JsonAdapter<List<OrderItemPagesLayerOutputDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OrderItemPagesLayerOutputDto::class.java), emptySet(), "layers")

  override fun fromJson(reader: JsonReader): OrderItemPagesOutputDto {
    var name: String? = null
    var layers: List<OrderItemPagesLayerOutputDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // An explicit "layers": null throws, while an empty array is accepted and gives an empty
        // list.
        1 -> layers = listOfOrderItemPagesLayerOutputDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("layers", "layers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Both fields are checked after the object closes, so {"name":"p1"} alone throws
    // missingProperty for "layers".
    reader.endObject()
    return OrderItemPagesOutputDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        layers = layers ?: throw Util.missingProperty("layers", "layers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderItemPagesOutputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("layers")
    listOfOrderItemPagesLayerOutputDtoAdapter.toJson(writer, value_.layers)
    writer.endObject()
  }

  /**
   * The capacity 45 is 21 characters of prefix, plus 23 for the class name, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("OrderItemPagesOutputDto").append(')')
  }
}
