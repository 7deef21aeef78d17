/*
 * Converts a JSON object holding a currency string and a list of price tiers to and from PriceDto
 * with Moshi. Reading walks the object's names in any order and hands each known value to its
 * delegate adapter. A repeated name keeps its last value, and unknown names are dropped. Both
 * fields are required. Writing emits currency and then tiers.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PriceDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PriceDto>() {
  /**
   * The position of each name is the index selectName returns: "currency" gives 0 and "tiers"
   * gives 1, so reordering this list breaks the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "tiers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  private val listOfTiersDtoAdapter: JsonAdapter<List<TiersDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TiersDto::class.java), emptySet(),
      "tiers")

  override fun fromJson(reader: JsonReader): PriceDto {
    var currency: String? = null
    var tiers: List<TiersDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        1 -> tiers = listOfTiersDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tiers",
            "tiers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run only after endObject, so a missing field is reported once the whole
    // object is consumed; for example, {"currency":"EUR"} reaches this point with tiers still null
    // and fails on tiers.
    return PriceDto(
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        tiers = tiers ?: throw Util.missingProperty("tiers", "tiers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PriceDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)
    writer.name("tiers")
    listOfTiersDtoAdapter.toJson(writer, value.tiers)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PriceDto)"
}
