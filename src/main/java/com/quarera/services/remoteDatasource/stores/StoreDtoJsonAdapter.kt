/*
 * Maps a store's JSON object to StoreDto and back, passing nested parts to adapters that Moshi
 * resolves once, when this adapter is built. fromJson keeps one nullable local per property and
 * fills it when selectName matches a key; unknown keys are skipped together with their values.
 * After the object closes, id, status, address, coordinates, capabilities, brand and name must be
 * non-null, or a missing-property error is thrown. estimatedPickupTime, timezone, openingHours and
 * note simply stay null when they are absent or null. toJson writes every key in a fixed order.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StoreDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StoreDto>() {
  /**
   * selectName returns the position of the matched name in this list, so the when branches in
   * fromJson depend on this exact order. Inserting or reordering a name means renumbering those
   * branches. The JSON key is timezone while the property is timeZone.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status",
      "estimatedPickupTime", "address", "coordinates", "capabilities", "brand", "name", "timezone",
      "openingHours", "note")

  /**
   * Shared by the four required string properties: id, status, brand and name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Built for the boxed Long type so that a JSON null comes back as a Kotlin null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "estimatedPickupTime")

  private val storeAddressDtoAdapter: JsonAdapter<StoreAddressDto> =
      moshi.adapter(StoreAddressDto::class.java, emptySet(), "address")

  private val storeCoordinatesDtoAdapter: JsonAdapter<StoreCoordinatesDto> =
      moshi.adapter(StoreCoordinatesDto::class.java, emptySet(), "coordinates")

  private val storeCapabilitiesDtoAdapter: JsonAdapter<StoreCapabilitiesDto> =
      moshi.adapter(StoreCapabilitiesDto::class.java, emptySet(), "capabilities")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "timeZone")

  /**
   * Resolved from a parameterized List<OpeningHoursDto> type, so each element goes through
   * whatever adapter Moshi has for OpeningHoursDto.
   */
  private val nullableListOfOpeningHoursDtoAdapter: JsonAdapter<List<OpeningHoursDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OpeningHoursDto::class.java),
      emptySet(), "openingHours")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "note")

  override fun fromJson(reader: JsonReader): StoreDto? {
    var id: String? = null
    var status: String? = null
    var estimatedPickupTime: Long? = null
    var address: StoreAddressDto? = null
    var coordinates: StoreCoordinatesDto? = null
    var capabilities: StoreCapabilitiesDto? = null
    var brand: String? = null
    var name: String? = null
    var timeZone: String? = null
    var openingHours: List<OpeningHoursDto>? = null
    var note: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)

        1 -> status = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)

        // Nullable properties take the adapter's result as it is, with no unexpectedNull check.
        2 -> estimatedPickupTime = nullableLongAdapter.fromJson(reader)
        3 -> address = storeAddressDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("address", "address", reader)

        4 -> coordinates = storeCoordinatesDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("coordinates", "coordinates", reader)

        5 -> capabilities = storeCapabilitiesDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("capabilities", "capabilities", reader)

        6 -> brand = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("brand", "brand", reader)

        7 -> name = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("name", "name", reader)

        8 -> timeZone = nullableStringAdapter.fromJson(reader)
        9 -> openingHours = nullableListOfOpeningHoursDtoAdapter.fromJson(reader)
        10 -> note = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in parameter order, so if both id and name are missing, the error reports id.
    return StoreDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        estimatedPickupTime = estimatedPickupTime,
        address = address ?: throw Util.missingProperty("address", "address", reader),
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
            reader),
        capabilities = capabilities ?: throw Util.missingProperty("capabilities", "capabilities",
            reader),
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        timeZone = timeZone,
        openingHours = openingHours,
        note = note
    )
  }

  /**
   * Nullable properties are still passed to their adapters when they are null, and the writer
   * decides how a null value is emitted.
   */
  override fun toJson(writer: JsonWriter, value: StoreDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("estimatedPickupTime")
    nullableLongAdapter.toJson(writer, value.estimatedPickupTime)
    writer.name("address")
    storeAddressDtoAdapter.toJson(writer, value.address)
    writer.name("coordinates")
    storeCoordinatesDtoAdapter.toJson(writer, value.coordinates)
    writer.name("capabilities")
    storeCapabilitiesDtoAdapter.toJson(writer, value.capabilities)
    writer.name("brand")
    stringAdapter.toJson(writer, value.brand)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    // The key written here is timezone, which matches the name that fromJson reads back.
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value.timeZone)
    writer.name("openingHours")
    nullableListOfOpeningHoursDtoAdapter.toJson(writer, value.openingHours)
    writer.name("note")
    nullableDoubleAdapter.toJson(writer, value.note)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(StoreDto)"
}
