/*
 * Converts CheckoutDetailedPriceDto to and from a JSON object. fromJson collects each recognised
 * key into a nullable local and skips unknown keys. After endObject it checks that every required
 * key was seen. discountedTotal alone stays null when it is missing or a JSON null. toJson writes
 * all five keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutDetailedPriceDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckoutDetailedPriceDto>() {

    override fun toString(): String = "GeneratedJsonAdapter(CheckoutDetailedPriceDto)"

    /**
     * selectName returns indexes 0 to 4 in this order, so inserting a name means renumbering the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "quantity",
        "discountedTotal", "total", "rawTotal")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "productId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "quantity")

    /**
     * Boxed Float type, unlike floatAdapter below, so a JSON null comes back as null instead of
     * failing.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "discountedTotal")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "total")

    override fun fromJson(reader: JsonReader): CheckoutDetailedPriceDto {
        var productId: String? = null
        var quantity: Int? = null
        var discountedTotal: Float? = null
        var total: Float? = null
        var rawTotal: Float? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value; for example, quantity 2 and then 3 yields
        // 3.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productId", "productId", reader)
                1 -> quantity = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                // No null check here: a JSON null and a missing key both leave discountedTotal
                // null, which the constructor accepts.
                2 -> discountedTotal = nullableFloatAdapter.fromJson(reader)
                3 -> total = floatAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("total", "total", reader)
                // total and rawTotal share one adapter; only the key index decides which local
                // receives the value.
                4 -> rawTotal = floatAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rawTotal", "rawTotal", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local that is still null here means its key never appeared, so a
        // missing-property JsonDataException is thrown.
        return CheckoutDetailedPriceDto(
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            discountedTotal = discountedTotal,
            total = total ?: throw Util.missingProperty("total", "total", reader),
            rawTotal = rawTotal ?: throw Util.missingProperty("rawTotal", "rawTotal", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutDetailedPriceDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.name("discountedTotal")
        // A null discountedTotal is still handed to the writer; whether the key then appears in
        // the output depends on the writer's serializeNulls setting.
        nullableFloatAdapter.toJson(writer, value.discountedTotal)
        writer.name("total")
        floatAdapter.toJson(writer, value.total)
        writer.name("rawTotal")
        floatAdapter.toJson(writer, value.rawTotal)
        writer.endObject()
    }
}
