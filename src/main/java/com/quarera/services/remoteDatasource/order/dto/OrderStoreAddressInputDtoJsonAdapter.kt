/*
 * Converts OrderStoreAddressInputDto to and from a JSON object with five required string members,
 * all read and written through one shared String adapter from the Moshi instance. Reading collects
 * each member into a local nullable and builds the DTO only after the object closes, so a null
 * value or an absent key both end in an exception. Writing emits the five members in a fixed
 * order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OrderStoreAddressInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderStoreAddressInputDto>() {
  /**
   * The positions here are the indices selectName returns, so 0 is countryCode through 4 for
   * streetAddress; reordering this list without renumbering the when branches would store values
   * in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("countryCode", "stateCode",
      "zipCode", "city", "streetAddress")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "countryCode")

  /**
   * 47 is the exact length of the label: 21 characters for the prefix, 25 for the type name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("OrderStoreAddressInputDto").append(')') }

  public override fun fromJson(reader: JsonReader): OrderStoreAddressInputDto {
    var countryCode: String? = null
    var stateCode: String? = null
    var zipCode: String? = null
    var city: String? = null
    var streetAddress: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here; a key that appears twice keeps its last value, since
        // each match overwrites the local.
        0 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
            "countryCode", reader)
        1 -> stateCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stateCode",
            "stateCode", reader)
        2 -> zipCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipCode",
            "zipCode", reader)
        3 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city",
            reader)
        4 -> streetAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "streetAddress", "streetAddress", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Members not in options are consumed, name and value, so the loop stays aligned with
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so countryCode is the one reported when several
    // are absent.
    return OrderStoreAddressInputDto(
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode",
            reader),
        stateCode = stateCode ?: throw Util.missingProperty("stateCode", "stateCode", reader),
        zipCode = zipCode ?: throw Util.missingProperty("zipCode", "zipCode", reader),
        city = city ?: throw Util.missingProperty("city", "city", reader),
        streetAddress = streetAddress ?: throw Util.missingProperty("streetAddress",
            "streetAddress", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrderStoreAddressInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countryCode")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("stateCode")
    stringAdapter.toJson(writer, value_.stateCode)
    writer.name("zipCode")
    stringAdapter.toJson(writer, value_.zipCode)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("streetAddress")
    stringAdapter.toJson(writer, value_.streetAddress)
    writer.endObject()
  }
}
