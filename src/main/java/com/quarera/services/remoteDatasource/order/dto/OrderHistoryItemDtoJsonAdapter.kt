/*
 * Converts one order history entry between a JSON object and OrderHistoryItemDto using Moshi.
 * fromJson reads the six known keys in any order into local variables and skips unknown ones.
 * After endObject it requires that every key was seen. toJson writes all six back in a fixed
 * order. Nested price objects and the previewImages array are handled by adapters fetched once
 * from the Moshi instance.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class OrderHistoryItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderHistoryItemDto>() {
  /**
   * Index order: "dateCreation" is 1 and maps to creationDate, and "previewImages" is 5; any other
   * key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dateCreation", "status",
      "itemCount", "price", "previewImages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * In Kotlin, Long::class.java and Int::class.java are the primitive long and int types, so these
   * adapters read plain JSON numbers.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "creationDate")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "itemCount")

  private val orderHistoryPriceDtoAdapter: JsonAdapter<OrderHistoryPriceDto> =
      moshi.adapter(OrderHistoryPriceDto::class.java, emptySet(), "price")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "previewImages")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OrderHistoryItemDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderHistoryItemDto {
    var id: String? = null
    // The locals are boxed and nullable so that null can mark a key that was never read, even for
    // the numeric fields.
    var creationDate: Long? = null
    var status: String? = null
    var itemCount: Int? = null
    var price: OrderHistoryPriceDto? = null
    var previewImages: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        // Error messages pair the property name with the JSON key, for example creationDate with
        // dateCreation.
        1 -> creationDate = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("creationDate", "dateCreation", reader)
        2 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        3 -> itemCount = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("itemCount", "itemCount", reader)
        4 -> price = orderHistoryPriceDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("price", "price", reader)
        // An empty previewImages array is accepted; only a null or missing one fails.
        5 -> previewImages = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("previewImages", "previewImages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so a body lacking both itemCount and price reports itemCount.
    return OrderHistoryItemDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        creationDate = creationDate ?: throw Util.missingProperty("creationDate", "dateCreation",
            reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        itemCount = itemCount ?: throw Util.missingProperty("itemCount", "itemCount", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        previewImages = previewImages ?: throw Util.missingProperty("previewImages",
            "previewImages", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value: OrderHistoryItemDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table. creationDate goes out under
    // dateCreation so that fromJson can read it back.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("dateCreation")
    longAdapter.toJson(writer, value.creationDate)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("itemCount")
    intAdapter.toJson(writer, value.itemCount)
    writer.name("price")
    orderHistoryPriceDtoAdapter.toJson(writer, value.price)
    writer.name("previewImages")
    listOfStringAdapter.toJson(writer, value.previewImages)
    writer.endObject()
  }
}
