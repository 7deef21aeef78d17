/*
 * Reads and writes OrderStoreCoordinatesInputDto as a JSON object with two required numeric
 * members, latitude and longitude, sharing one Double adapter. Values are held in boxed locals
 * during the read so that absence can be told apart from 0.0, and the DTO is built once the object
 * closes.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OrderStoreCoordinatesInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderStoreCoordinatesInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

  /**
   * Double::class.java is the primitive double class, so Moshi supplies its primitive number
   * adapter for both fields.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "latitude")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("OrderStoreCoordinatesInputDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderStoreCoordinatesInputDto {
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"latitude": 12.5} ends here with a missingProperty exception for longitude, since
    // the loop never assigned it.
    return OrderStoreCoordinatesInputDto(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrderStoreCoordinatesInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.endObject()
  }
}
