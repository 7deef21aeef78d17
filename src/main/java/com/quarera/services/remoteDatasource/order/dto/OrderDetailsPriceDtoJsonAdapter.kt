/*
 * Converts OrderDetailsPriceDto to and from a JSON object of seven fields. fromJson reads names in
 * any order into local nullable variables and builds the DTO once the object closes. currency,
 * total and rawTotal must be present and non-null, while the other four default to null when
 * absent. toJson writes all seven names in a fixed order. Four field adapters, built once from the
 * Moshi instance, divide the work by type and by whether null is allowed.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [OrderDetailsPriceDto].
 */
class OrderDetailsPriceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDetailsPriceDto>() {
  /**
   * The indexes from selectName follow this order, 0 for currency through 6 for prepaidType, and
   * must stay in step with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "total", "rawTotal",
      "discountedTotal", "prepaidTotal", "remainingTotal", "prepaidType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "currency")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!,
      emptySet(), "total")

  /**
   * This adapter is requested for the boxed Double type rather than the primitive, so a JSON null
   * is read as null instead of failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "discountedTotal")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "prepaidType")

  override fun fromJson(reader: JsonReader): OrderDetailsPriceDto? {
    var currency: String? = null
    var total: Double? = null
    var rawTotal: Double? = null
    var discountedTotal: Double? = null
    var prepaidTotal: Double? = null
    var remainingTotal: Double? = null
    var prepaidType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency",
              reader)
        }
        1 -> {
          total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
        }
        2 -> {
          rawTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTotal", "rawTotal",
              reader)
        }
        3 -> {
          // The optional fields get no null check, so an explicit JSON null and a missing key both
          // leave the value null.
          discountedTotal = nullableDoubleAdapter.fromJson(reader)
        }
        4 -> {
          prepaidTotal = nullableDoubleAdapter.fromJson(reader)
        }
        5 -> {
          remainingTotal = nullableDoubleAdapter.fromJson(reader)
        }
        6 -> {
          prepaidType = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // For example, {"currency":"EUR","total":5.0} fails here on rawTotal, while the optional
    // fields need no value.
    return OrderDetailsPriceDto(
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        rawTotal = rawTotal ?: throw Util.missingProperty("rawTotal", "rawTotal", reader),
        discountedTotal = discountedTotal,
        prepaidTotal = prepaidTotal,
        remainingTotal = remainingTotal,
        prepaidType = prepaidType
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderDetailsPriceDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("total")
    doubleAdapter.toJson(writer, value_.total)
    writer.name("rawTotal")
    doubleAdapter.toJson(writer, value_.rawTotal)
    // Optional fields are written through the nullable adapters, so a null value is passed on to
    // the writer rather than rejected.
    writer.name("discountedTotal")
    nullableDoubleAdapter.toJson(writer, value_.discountedTotal)
    writer.name("prepaidTotal")
    nullableDoubleAdapter.toJson(writer, value_.prepaidTotal)
    writer.name("remainingTotal")
    nullableDoubleAdapter.toJson(writer, value_.remainingTotal)
    writer.name("prepaidType")
    nullableStringAdapter.toJson(writer, value_.prepaidType)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderDetailsPriceDto")
      append(')')
  }
}
