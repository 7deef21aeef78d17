/*
 * Reads and writes an OrderInfoPriceDomainModel as a JSON object with seven keys. fromJson matches
 * each key against options, decodes its value into a local with one of three delegate adapters,
 * and builds the model only after endObject confirms that the five non-null properties arrived.
 * toJson writes the same keys in a fixed order with the same delegates. Only the options and
 * delegates built in the constructor persist between calls.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoPriceDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderInfoPriceDomainModel>() {
    /**
     * selectName returns a key's index in this list, so the order must match the when branches in
     * fromJson; swapping two names would store each value in the other property.
     */
    private val options = JsonReader.Options.of("currency", "total", "rawTotal", "discountedTotal",
        "prepaidTotal", "remainingTotal", "prepaidType")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "currency")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "total")
    /**
     * Uses the boxed Double type so that discountedTotal and prepaidTotal can carry null, while
     * doubleAdapter above serves the required totals.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "discountedTotal")

    override fun fromJson(reader: JsonReader): OrderInfoPriceDomainModel {
        // Null here means "not seen yet"; if a key repeats, the later value overwrites the earlier
        // one.
        var currencyValue: String? = null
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
                    // selectName returns -1 for an unlisted key without consuming it, so the name
                    // is skipped before the value; a key such as "tax" is dropped with any nested
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currencyValue = stringAdapter.fromJson(reader)
                    // A JSON null on a required key fails here, naming the key, instead of being
                    // reported later as missing.
                    if (currencyValue == null) {
                        throw Util.unexpectedNull("currency", "currency", reader)
                    }
                }
                1 -> {
                    total = doubleAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                }
                2 -> {
                    rawTotal = doubleAdapter.fromJson(reader)
                    if (rawTotal == null) {
                        throw Util.unexpectedNull("rawTotal", "rawTotal", reader)
                    }
                }
                // The optional totals accept null and stay null when absent.
                3 -> discountedTotal = nullableDoubleAdapter.fromJson(reader)
                4 -> prepaidTotal = nullableDoubleAdapter.fromJson(reader)
                5 -> {
                    remainingTotal = doubleAdapter.fromJson(reader)
                    if (remainingTotal == null) {
                        throw Util.unexpectedNull("remainingTotal", "remainingTotal", reader)
                    }
                }
                6 -> {
                    prepaidType = stringAdapter.fromJson(reader)
                    if (prepaidType == null) {
                        throw Util.unexpectedNull("prepaidType", "prepaidType", reader)
                    }
                }
            }
        }
        reader.endObject()

        // These checks run in this order, so an object lacking both total and prepaidType is
        // reported as missing total.
        if (currencyValue == null) {
            throw Util.missingProperty("currency", "currency", reader)
        }
        if (total == null) {
            throw Util.missingProperty("total", "total", reader)
        }
        if (rawTotal == null) {
            throw Util.missingProperty("rawTotal", "rawTotal", reader)
        }
        if (remainingTotal == null) {
            throw Util.missingProperty("remainingTotal", "remainingTotal", reader)
        }
        if (prepaidType == null) {
            throw Util.missingProperty("prepaidType", "prepaidType", reader)
        }

        return OrderInfoPriceDomainModel(
            currency = currencyValue,
            total = total,
            rawTotal = rawTotal,
            discountedTotal = discountedTotal,
            prepaidTotal = prepaidTotal,
            remainingTotal = remainingTotal,
            prepaidType = prepaidType,
        )
    }

    /**
     * Every key is written; a null optional total is emitted or dropped according to the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: OrderInfoPriceDomainModel?) {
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
        writer.name("discountedTotal")
        nullableDoubleAdapter.toJson(writer, value_.discountedTotal)
        writer.name("prepaidTotal")
        nullableDoubleAdapter.toJson(writer, value_.prepaidTotal)
        writer.name("remainingTotal")
        doubleAdapter.toJson(writer, value_.remainingTotal)
        writer.name("prepaidType")
        stringAdapter.toJson(writer, value_.prepaidType)
        writer.endObject()
    }

    /**
     * 47 is the exact length: a 21-character prefix, a 25-character name and ')'.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("OrderInfoPriceDomainModel").append(')')
    }
}
