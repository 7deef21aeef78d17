/*
 * Reads and writes OrderPriceDto JSON objects through Moshi, using String, primitive double and
 * boxed Double child adapters created once per adapter instance. fromJson collects the seven keys
 * in any order into nullable locals and skips unknown keys. It checks the required keys only after
 * the object closes. toJson emits all seven keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderPriceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderPriceDto>() {
    /**
     * The index in this list is the selectName result that fromJson branches on: 0 is "currency"
     * and 6 is "prepaidType".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency", "total",
        "rawTotal", "discountedTotal", "prepaidTotal", "remainingTotal", "prepaidType")

    /**
     * Shared by currency and prepaidType.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "currency")

    /**
     * Double::class.java is the primitive double type, so this adapter, shared by total, rawTotal
     * and remainingTotal, does not accept JSON null as a value.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "total")

    /**
     * javaObjectType selects the boxed Double, whose adapter maps JSON null to a Kotlin null, as
     * discountedTotal and prepaidTotal need.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "discountedTotal")

    /**
     * A key repeated in the object overwrites its earlier value, and unknown keys are consumed
     * whole so the loop stays aligned on names.
     */
    override fun fromJson(reader: JsonReader): OrderPriceDto {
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
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                    "currency", reader)
                1 -> total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                    "total", reader)
                2 -> rawTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTotal",
                    "rawTotal", reader)
                // Absent and explicit null both leave discountedTotal, and likewise prepaidTotal,
                // null.
                3 -> discountedTotal = nullableDoubleAdapter.fromJson(reader)
                4 -> prepaidTotal = nullableDoubleAdapter.fromJson(reader)
                5 -> remainingTotal = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("remainingTotal", "remainingTotal", reader)
                6 -> prepaidType = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("prepaidType", "prepaidType", reader)
            }
        }
        reader.endObject()
        // Example:
        // {"currency":"USD","total":10.0,"rawTotal":12.0,"remainingTotal":0.0,"prepaidType":"x"}
        // builds a DTO with both optional totals null, while dropping "total" throws a
        // missing-property error here.
        return OrderPriceDto(
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            rawTotal = rawTotal ?: throw Util.missingProperty("rawTotal", "rawTotal", reader),
            discountedTotal = discountedTotal,
            prepaidTotal = prepaidTotal,
            remainingTotal = remainingTotal ?: throw Util.missingProperty("remainingTotal",
                "remainingTotal", reader),
            prepaidType = prepaidType ?: throw Util.missingProperty("prepaidType", "prepaidType",
                reader)
        )
    }

    /**
     * A null DTO is rejected, and writing null needs the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: OrderPriceDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)

        writer.name("total")
        doubleAdapter.toJson(writer, value.total)

        writer.name("rawTotal")
        doubleAdapter.toJson(writer, value.rawTotal)

        writer.name("discountedTotal")
        nullableDoubleAdapter.toJson(writer, value.discountedTotal)

        writer.name("prepaidTotal")
        nullableDoubleAdapter.toJson(writer, value.prepaidTotal)

        writer.name("remainingTotal")
        doubleAdapter.toJson(writer, value.remainingTotal)

        writer.name("prepaidType")
        stringAdapter.toJson(writer, value.prepaidType)

        writer.endObject()
    }

    /**
     * Capacity 35: the 21-character prefix, 13 characters of "OrderPriceDto" and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OrderPriceDto").append(')')
    }
}
