/*
 * Converts between StoreCoordinatesDto and a JSON object with latitude and longitude numbers. Both
 * keys are required. fromJson collects them into nullable locals in whatever order they arrive and
 * skips unknown names. Only after endObject does it check that each value was seen, so a missing
 * key and an explicit null fail with different errors.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StoreCoordinatesDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<StoreCoordinatesDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")
  
  /**
   * A single adapter for the primitive double type is shared by both coordinates.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "latitude")
  
  override fun fromJson(reader: JsonReader): StoreCoordinatesDto? {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("latitude", "latitude", reader)
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("longitude", "longitude", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input such as {"latitude": 48.85}, the loop finishes with longitude still null, so
    // construction throws a missing-property error that names longitude.
    return StoreCoordinatesDto(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }
  
  override fun toJson(writer: JsonWriter, value: StoreCoordinatesDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }
  
  override fun toString(): String = "GeneratedJsonAdapter(StoreCoordinatesDto)"
}
