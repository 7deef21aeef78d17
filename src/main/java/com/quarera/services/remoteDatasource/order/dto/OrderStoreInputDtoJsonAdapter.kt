/*
 * Converts OrderStoreInputDto to and from JSON, delegating the nested address, coordinates and
 * capabilities objects to adapters obtained from the same Moshi instance. Four string members and
 * the two nested objects are required; capabilities and timezone are optional and default to null.
 * Reading fills one local per member and checks the required ones only after endObject, and
 * writing emits all eight members in declaration order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OrderStoreInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderStoreInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "phoneNumber", "brand",
      "name", "address", "coordinates", "capabilities", "timezone")

  /**
   * One instance serves id, phoneNumber, brand and name; the trailing "id" argument does not
   * restrict which fields may use it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val orderStoreAddressInputDtoAdapter: JsonAdapter<OrderStoreAddressInputDto> =
      moshi.adapter(OrderStoreAddressInputDto::class.java, emptySet(), "address")

  private val orderStoreCoordinatesInputDtoAdapter: JsonAdapter<OrderStoreCoordinatesInputDto> =
      moshi.adapter(OrderStoreCoordinatesInputDto::class.java, emptySet(), "coordinates")

  /**
   * Declared nullable so a JSON null or a missing capabilities object is stored as null instead of
   * rejected, unlike the address and coordinates adapters, whose null results are turned into
   * exceptions in fromJson.
   */
  private val nullableOrderStoreCapabilitiesInputDtoAdapter:
      JsonAdapter<OrderStoreCapabilitiesInputDto?> = moshi.adapter(OrderStoreCapabilitiesInputDto::class.java,
      emptySet(), "capabilities")

  /**
   * Same String type as stringAdapter but typed nullable, so timezone can take a JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "timezone")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OrderStoreInputDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderStoreInputDto {
    var id: String? = null
    var phoneNumber: String? = null
    var brand: String? = null
    var name: String? = null
    var address: OrderStoreAddressInputDto? = null
    var coordinates: OrderStoreCoordinatesInputDto? = null
    var capabilities: OrderStoreCapabilitiesInputDto? = null
    var timezone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
            "phoneNumber", reader)
        2 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
            reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // The nested object is parsed entirely by its own adapter, so a missing street address
        // inside it fails there before this object finishes.
        4 -> address = orderStoreAddressInputDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("address", "address", reader)
        5 -> coordinates = orderStoreCoordinatesInputDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("coordinates", "coordinates", reader)
        // No null check: an explicit null, an absent key, or a later duplicate key holding null
        // all leave capabilities null.
        6 -> capabilities = nullableOrderStoreCapabilitiesInputDtoAdapter.fromJson(reader)
        7 -> timezone = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body with only id, phoneNumber, brand, name, address and coordinates yields a DTO
    // with capabilities and timezone both null.
    return OrderStoreInputDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
            reader),
        capabilities = capabilities,
        timezone = timezone
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrderStoreInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("address")
    orderStoreAddressInputDtoAdapter.toJson(writer, value_.address)
    writer.name("coordinates")
    orderStoreCoordinatesInputDtoAdapter.toJson(writer, value_.coordinates)
    // Nullable members are always named here; whether a null value is actually emitted depends on
    // the writer's serializeNulls setting, and when that is off the name is dropped too.
    writer.name("capabilities")
    nullableOrderStoreCapabilitiesInputDtoAdapter.toJson(writer, value_.capabilities)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value_.timezone)
    writer.endObject()
  }
}
