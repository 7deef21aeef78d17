/*
 * Converts RaldaVoItemUiModel to and from a JSON object with the keys from, price and currency,
 * passing each value to a Moshi adapter for int, double or string. fromJson fills nullable locals
 * as keys arrive in any order and builds the model only if all three were seen. toJson writes the
 * keys in a fixed order.
 */
package com.quarera.pelredor.ui.raldavo.viewholder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RaldaVoItemUiModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RaldaVoItemUiModel>() {
    /**
     * The index order here must match the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("from", "price", "currency")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "from"
        )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.javaPrimitiveType,
            emptySet(),
            "price"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "currency"
        )

    override fun fromJson(reader: JsonReader): RaldaVoItemUiModel {
        // A null local means the key has not appeared yet; a repeated key overwrites the earlier
        // one, so the last value wins.
        var from: Int? = null
        var price: Double? = null
        var currency: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for a known key throws at once rather than being treated as a
            // missing key.
            when (reader.selectName(options)) {
                0 -> from = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "from",
                    "from",
                    reader,
                )

                1 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "price",
                    "price",
                    reader,
                )

                2 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "currency",
                    "currency",
                    reader,
                )

                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"from":1,"price":2.5} fails here because currency is missing.
        return RaldaVoItemUiModel(
            from = from ?: throw Util.missingProperty("from", "from", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        )
    }

    /**
     * A null model throws; wrapping the adapter with nullSafe writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: RaldaVoItemUiModel?) {
        val value = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("from")
        intAdapter.toJson(writer, value.from)

        writer.name("price")
        doubleAdapter.toJson(writer, value.price)

        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RaldaVoItemUiModel)"
}
