/*
 * Converts CheckoutPaymentInfoInputDto to and from JSON with Moshi. fromJson matches keys against
 * a five-name table, skips unknown keys and rejects explicit nulls at once. After the object
 * closes, it requires that all five strings were present. toJson writes them back in a fixed
 * order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutPaymentInfoInputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckoutPaymentInfoInputDto>() {
    /**
     * Index order must match the numbered branches in fromJson; moving paymentIntentId ahead of
     * paymentIntent without reordering the branches would swap their values.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("customer", "ephemeralKey", "paymentIntent", "paymentIntentId",
            "publishableKey")

    /**
     * One String adapter serves all five fields because they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "customer")

    /**
     * A key repeated in the input overwrites the earlier value; an empty string is kept as is,
     * since only null is rejected.
     */
    override fun fromJson(reader: JsonReader): CheckoutPaymentInfoInputDto {
        var customer: String? = null
        var ephemeralKey: String? = null
        var paymentIntent: String? = null
        var paymentIntentId: String? = null
        var publishableKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> customer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "customer", "customer", reader)
                1 -> ephemeralKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ephemeralKey", "ephemeralKey", reader)
                2 -> paymentIntent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "paymentIntent", "paymentIntent", reader)
                3 -> paymentIntentId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("paymentIntentId", "paymentIntentId", reader)
                4 -> publishableKey = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("publishableKey", "publishableKey", reader)
            }
        }
        reader.endObject()
        // Checks run in argument order, so an object lacking both ephemeralKey and publishableKey
        // reports ephemeralKey.
        return CheckoutPaymentInfoInputDto(
            customer =
            customer ?: throw Util.missingProperty("customer", "customer", reader),
            ephemeralKey =
            ephemeralKey ?: throw Util.missingProperty("ephemeralKey", "ephemeralKey",
                reader),
            paymentIntent =
            paymentIntent ?: throw Util.missingProperty("paymentIntent", "paymentIntent",
                reader),
            paymentIntentId =
            paymentIntentId ?: throw Util.missingProperty("paymentIntentId",
                "paymentIntentId", reader),
            publishableKey =
            publishableKey ?: throw Util.missingProperty("publishableKey", "publishableKey",
                reader),
        )
    }

    /**
     * A null value throws here; callers needing null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CheckoutPaymentInfoInputDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        stringAdapter.toJson(writer, value_.customer)
        writer.name("ephemeralKey")
        stringAdapter.toJson(writer, value_.ephemeralKey)
        writer.name("paymentIntent")
        stringAdapter.toJson(writer, value_.paymentIntent)
        writer.name("paymentIntentId")
        stringAdapter.toJson(writer, value_.paymentIntentId)
        writer.name("publishableKey")
        stringAdapter.toJson(writer, value_.publishableKey)
        writer.endObject()
    }

    /**
     * 49 matches the text length: 21 for the prefix, 27 for the type name, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(49) { append("GeneratedJsonAdapter(CheckoutPaymentInfoInputDto)") }
}
