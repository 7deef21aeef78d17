/*
 * Converts order details between JSON objects and OrderDetailsDto in both directions using Moshi.
 * The constructor fetches one delegate adapter for each field type from the given Moshi instance.
 * fromJson and toJson both route each property through those same delegates, so the nested price,
 * store, user, status and item objects are handled by their own adapters. Reading collects the
 * fields into local variables in any key order and builds the DTO only after the object closes.
 * Writing emits every property in one fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OrderDetailsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderDetailsDto>() {
  /**
   * A name's position in this list is the index that selectName returns, and the when branches in
   * fromJson depend on it. For example, "status" is index 2, so moving it here without changing
   * the branches would send its value to the wrong variable. A key that is not listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dateCreation", "status",
      "estimatedPickupTime", "statuses", "price", "store", "user", "items", "refundUrl")

  /**
   * Shared by id and status, which are both read as non-null strings. The third argument names the
   * field only for errors raised while looking up the adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The primitive long type makes dateCreation a required number, so a JSON null for it fails the
   * read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "dateCreation")

  /**
   * The boxed Long type lets a JSON null through as a Kotlin null, so estimatedPickupTime may be
   * null or absent.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "estimatedPickupTime")

  /**
   * The list type is built as a parameterized type so that Moshi picks the adapter for
   * OrderDetailsStatusDto elements rather than treating it as a raw list.
   */
  private val listOfOrderDetailsStatusDtoAdapter:
      JsonAdapter<List<OrderDetailsStatusDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OrderDetailsStatusDto::class.java), emptySet(), "statuses")

  private val orderDetailsPriceDtoAdapter: JsonAdapter<OrderDetailsPriceDto> =
      moshi.adapter(OrderDetailsPriceDto::class.java, emptySet(), "price")

  private val orderDetailsStoreDtoAdapter: JsonAdapter<OrderDetailsStoreDto> =
      moshi.adapter(OrderDetailsStoreDto::class.java, emptySet(), "store")

  private val orderDetailsUserDtoAdapter: JsonAdapter<OrderDetailsUserDto> =
      moshi.adapter(OrderDetailsUserDto::class.java, emptySet(), "user")

  private val listOfOrderDetailsItemDtoAdapter: JsonAdapter<List<OrderDetailsItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderDetailsItemDto::class.java),
      emptySet(), "items")

  /**
   * Uses the same String lookup as stringAdapter; the nullable declared type is what lets
   * refundUrl accept a JSON null without throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "refundUrl")

  /**
   * The capacity of 37 is the exact length of the result: 21 characters of prefix, 15 for the
   * class name and one closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OrderDetailsDto").append(')') }

  /**
   * Consumes exactly one JSON object. Each known key overwrites its local variable, so when a key
   * is repeated, the last value wins.
   */
  override fun fromJson(reader: JsonReader): OrderDetailsDto {
    var id: String? = null
    var dateCreation: Long? = null
    var status: String? = null
    var estimatedPickupTime: Long? = null
    var statuses: List<OrderDetailsStatusDto>? = null
    var price: OrderDetailsPriceDto? = null
    var store: OrderDetailsStoreDto? = null
    var user: OrderDetailsUserDto? = null
    var items: List<OrderDetailsItemDto>? = null
    var refundUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws a JsonDataException naming the field
        // and the reader path, instead of storing null.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> dateCreation = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateCreation",
            "dateCreation", reader)

        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)

        // There is no null check here, so an explicit null and an absent key both leave
        // estimatedPickupTime null.
        3 -> estimatedPickupTime = nullableLongAdapter.fromJson(reader)
        4 -> statuses = listOfOrderDetailsStatusDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("statuses", "statuses", reader)

        5 -> price = orderDetailsPriceDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
            "price", reader)

        6 -> store = orderDetailsStoreDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("store",
            "store", reader)

        7 -> user = orderDetailsUserDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
            "user", reader)

        8 -> items = listOfOrderDetailsItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)

        9 -> refundUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the unmatched key. Skipping its whole value, nested
          // objects and arrays included, puts the reader on the next key.
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the object closes, so keys may arrive in any order. A
    // key that never appears throws a missing-property error, for example when the body has no
    // "price".
    reader.endObject()
    return OrderDetailsDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        dateCreation = dateCreation ?: throw Util.missingProperty("dateCreation", "dateCreation",
            reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        estimatedPickupTime = estimatedPickupTime,
        statuses = statuses ?: throw Util.missingProperty("statuses", "statuses", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        store = store ?: throw Util.missingProperty("store", "store", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
        refundUrl = refundUrl,
    )
  }

  /**
   * value_ is nullable only to match the JsonAdapter signature; a null throws, and callers that
   * need null support wrap the adapter with nullSafe(). Each name is written just before its
   * value, always in this fixed order, whatever order the keys were read in.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDetailsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("dateCreation")
    longAdapter.toJson(writer, value_.dateCreation)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("estimatedPickupTime")
    // When the value is null, the writer's serializeNulls setting decides whether the key is
    // written at all.
    nullableLongAdapter.toJson(writer, value_.estimatedPickupTime)
    writer.name("statuses")
    listOfOrderDetailsStatusDtoAdapter.toJson(writer, value_.statuses)
    writer.name("price")
    orderDetailsPriceDtoAdapter.toJson(writer, value_.price)
    writer.name("store")
    orderDetailsStoreDtoAdapter.toJson(writer, value_.store)
    writer.name("user")
    orderDetailsUserDtoAdapter.toJson(writer, value_.user)
    writer.name("items")
    listOfOrderDetailsItemDtoAdapter.toJson(writer, value_.items)
    writer.name("refundUrl")
    nullableStringAdapter.toJson(writer, value_.refundUrl)
    writer.endObject()
  }
}
