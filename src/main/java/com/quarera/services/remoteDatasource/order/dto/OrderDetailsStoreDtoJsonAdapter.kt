/*
 * Converts store details between JSON objects and OrderDetailsStoreDto using Moshi. fromJson walks
 * the object's keys once, matches each against the options table, and hands the value to the
 * adapter for that field's type. It builds the DTO only after the object is closed. toJson writes
 * the same nine keys in a fixed order through the same adapters. The adapters for strings,
 * address, coordinates and capabilities are looked up from the Moshi instance once, at
 * construction, and both directions reuse them.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrderDetailsStoreDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderDetailsStoreDto>() {
  /**
   * The key order here fixes the index that selectName returns: "brand" gives 3, and an unknown
   * key gives -1. Adding a key means appending it here and adding a matching branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "phoneNumber", "status",
      "brand", "name", "timezone", "address", "coordinates", "capabilities")

  /**
   * This one adapter serves all five required string fields, not only id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "timezone")

  private val orderDetailsStoreAddressDtoAdapter: JsonAdapter<OrderDetailsStoreAddressDto> =
      moshi.adapter(OrderDetailsStoreAddressDto::class.java, emptySet(), "address")

  private val orderDetailsStoreCoordinatesDtoAdapter: JsonAdapter<OrderDetailsStoreCoordinatesDto>
      = moshi.adapter(OrderDetailsStoreCoordinatesDto::class.java, emptySet(), "coordinates")

  private val nullableOrderDetailsStoreCapabilitiesDtoAdapter:
      JsonAdapter<OrderDetailsStoreCapabilitiesDto?> =
      moshi.adapter(OrderDetailsStoreCapabilitiesDto::class.java, emptySet(), "capabilities")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderDetailsStoreDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderDetailsStoreDto {
    // Each field starts null, so after the loop a null means the key never appeared. A key seen
    // twice keeps its last value.
    var id: String? = null
    var phoneNumber: String? = null
    var status: String? = null
    var brand: String? = null
    var name: String? = null
    var timezone: String? = null
    var address: OrderDetailsStoreAddressDto? = null
    var coordinates: OrderDetailsStoreCoordinatesDto? = null
    var capabilities: OrderDetailsStoreCapabilitiesDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For a required field, an explicit JSON null fails here at once. For example, "status":
        // null stops parsing before any later keys are read.
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> phoneNumber = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
        2 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        3 -> brand = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("brand", "brand", reader)
        4 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        // timezone and capabilities accept either null or absence, and in both cases stay null in
        // the result.
        5 -> timezone = nullableStringAdapter.fromJson(reader)
        6 -> address = orderDetailsStoreAddressDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("address", "address", reader)
        7 -> coordinates = orderDetailsStoreCoordinatesDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("coordinates", "coordinates", reader)
        8 -> capabilities = nullableOrderDetailsStoreCapabilitiesDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so if both name and address are missing, the
    // error reports name.
    return OrderDetailsStoreDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
            reader),
        timezone = timezone,
        capabilities = capabilities,
    )
  }

  public override fun toJson(writer: JsonWriter, value: OrderDetailsStoreDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including the nullable ones. Whether a null timezone or capabilities
    // appears as a JSON null depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("brand")
    stringAdapter.toJson(writer, value.brand)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value.timezone)
    writer.name("address")
    orderDetailsStoreAddressDtoAdapter.toJson(writer, value.address)
    writer.name("coordinates")
    orderDetailsStoreCoordinatesDtoAdapter.toJson(writer, value.coordinates)
    writer.name("capabilities")
    nullableOrderDetailsStoreCapabilitiesDtoAdapter.toJson(writer, value.capabilities)
    writer.endObject()
  }
}
