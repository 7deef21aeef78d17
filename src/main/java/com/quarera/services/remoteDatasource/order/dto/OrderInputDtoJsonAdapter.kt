/*
 * Converts OrderInputDto to and from a JSON object, passing each nested value (user, items, price,
 * store) to its own adapter taken from the same Moshi instance at construction. fromJson reads the
 * keys in any order, stores each in a local nullable and skips unknown keys. Only after endObject
 * does it check that every required property arrived, and it throws with the name of a missing
 * one. toJson writes all seven keys in a fixed order and uses the JSON name dateCreation for
 * creationDate, so its output can be read back by fromJson.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class OrderInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderInputDto>() {
  /**
   * These are the key indices that selectName returns. Index 4 is the JSON name dateCreation, not
   * the property name, and the when branches depend on this order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "user", "items", "price", "dateCreation", "store",
      "estimatedPickupTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val orderUserInputDtoAdapter: JsonAdapter<OrderUserInputDto> =
      moshi.adapter(OrderUserInputDto::class.java, emptySet(), "user")

  /**
   * A plain class literal would lose the element type, so Types.newParameterizedType builds
   * List<OrderItemInputDto>. Moshi then resolves a list adapter that reads and writes each element
   * through the item adapter.
   */
  private val listOfOrderItemInputDtoAdapter: JsonAdapter<List<OrderItemInputDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemInputDto::class.java),
      emptySet(), "items")

  private val orderPriceDtoAdapter: JsonAdapter<OrderPriceDto> =
      moshi.adapter(OrderPriceDto::class.java, emptySet(), "price")

  /**
   * The last argument uses the Kotlin property name creationDate, which labels Moshi's error
   * message if this lookup fails.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "creationDate")

  private val orderStoreInputDtoAdapter: JsonAdapter<OrderStoreInputDto> =
      moshi.adapter(OrderStoreInputDto::class.java, emptySet(), "store")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "estimatedPickupTime")

  override fun toString(): String = "GeneratedJsonAdapter(OrderInputDto)"

  override fun fromJson(reader: JsonReader): OrderInputDto {
    var id: String? = null
    var user: OrderUserInputDto? = null
    var items: List<OrderItemInputDto>? = null
    var price: OrderPriceDto? = null
    var creationDate: Long? = null
    var store: OrderStoreInputDto? = null
    var estimatedPickupTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> user = orderUserInputDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
            "user", reader)
        2 -> items = listOfOrderItemInputDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        3 -> price = orderPriceDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
            "price", reader)
        // Util receives both the property name creationDate and the JSON key dateCreation, so the
        // error can cite each one. An explicit null fails here at once, while an absent key fails
        // in the constructor call below.
        4 -> creationDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creationDate",
            "dateCreation", reader)
        5 -> store = orderStoreInputDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("store",
            "store", reader)
        // An explicit null and an absent key both leave estimatedPickupTime null, so the two cases
        // cannot be told apart after parsing.
        6 -> estimatedPickupTime = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderInputDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        creationDate = creationDate ?: throw Util.missingProperty("creationDate", "dateCreation",
            reader),
        store = store ?: throw Util.missingProperty("store", "store", reader),
        estimatedPickupTime = estimatedPickupTime
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("user")
    orderUserInputDtoAdapter.toJson(writer, value_.user)
    writer.name("items")
    listOfOrderItemInputDtoAdapter.toJson(writer, value_.items)
    writer.name("price")
    orderPriceDtoAdapter.toJson(writer, value_.price)
    writer.name("dateCreation")
    longAdapter.toJson(writer, value_.creationDate)
    writer.name("store")
    orderStoreInputDtoAdapter.toJson(writer, value_.store)
    writer.name("estimatedPickupTime")
    nullableLongAdapter.toJson(writer, value_.estimatedPickupTime)
    writer.endObject()
  }
}
