/*
 * Reads and writes OrderHistoryPriceDto as a JSON object with keys currency, total and
 * discountedTotal. fromJson gathers the keys in any order into local nullables and builds the DTO
 * only after the closing brace. toJson writes the three keys in a fixed order. The delegate
 * adapters are looked up once from the Moshi instance at construction and reused on every call.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OrderHistoryPriceDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderHistoryPriceDto>() {
  /**
   * selectName returns the position of a matching key in this list (currency 0, total 1,
   * discountedTotal 2), or -1 for any other key, so the when branches below must follow this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "total",
      "discountedTotal")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "total")

  /**
   * javaObjectType requests the boxed Float, so this adapter can return null, unlike floatAdapter.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "discountedTotal")

  override fun toString(): String = "GeneratedJsonAdapter(OrderHistoryPriceDto)"

  override fun fromJson(reader: JsonReader): OrderHistoryPriceDto {
    var currency: String? = null
    var total: Float? = null
    var discountedTotal: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here at once, while an absent key fails
        // later in the constructor call. A repeated key overwrites the earlier value.
        0 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        1 -> total = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        2 -> discountedTotal = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderHistoryPriceDto(
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        discountedTotal = discountedTotal
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderHistoryPriceDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("total")
    floatAdapter.toJson(writer, value_.total)
    writer.name("discountedTotal")
    nullableFloatAdapter.toJson(writer, value_.discountedTotal)
    writer.endObject()
  }
}
