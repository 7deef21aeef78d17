/*
 * Converts PriceDomainModel to and from a JSON object with a currency string and a tiers array.
 * fromJson reads currency through stringAdapter and tiers through a list adapter that moshi
 * resolves for TiersDomainModel elements. Unknown keys are skipped, and the model is built only
 * after endObject. toJson writes currency first, then tiers.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PriceDomainModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PriceDomainModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "tiers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  /**
   * The parameterized List type makes moshi supply an adapter that reads and writes each array
   * element as a TiersDomainModel.
   */
  private val listOfTiersDomainModelAdapter: JsonAdapter<List<TiersDomainModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TiersDomainModel::class.java),
      emptySet(), "tiers")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(" + "PriceDomainModel").append(')') }

  override fun fromJson(reader: JsonReader): PriceDomainModel {
    var currency: String? = null
    var tiers: List<TiersDomainModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        // An empty JSON array yields an empty list, which passes this null check; only a null
        // result is rejected.
        1 -> tiers = listOfTiersDomainModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tiers", "tiers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys are required. For example, an object with only currency fails here with
    // missingProperty for tiers.
    return PriceDomainModel(
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        tiers = tiers ?: throw Util.missingProperty("tiers", "tiers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PriceDomainModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("tiers")
    listOfTiersDomainModelAdapter.toJson(writer, value_.tiers)
    writer.endObject()
  }
}
