/*
 * Converts PriceFileModel to and from a JSON object with "currency" and "tiers". fromJson reads
 * the currency string directly. It hands the "tiers" array to a list adapter, which relies on
 * whatever adapter Moshi resolves for TiersFileModel. The model is built after endObject. toJson
 * writes currency, then tiers, through the same two adapters.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PriceFileModelJsonAdapter(moshi: Moshi) : JsonAdapter<PriceFileModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("currency", "tiers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")

    /**
     * Types.newParameterizedType builds the List<TiersFileModel> type, so Moshi resolves an
     * adapter that knows the element type rather than a raw List.
     */
    private val listOfTiersFileModelAdapter: JsonAdapter<List<TiersFileModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TiersFileModel::class.java), emptySet(), "tiers")

    override fun fromJson(reader: JsonReader): PriceFileModel {
        reader.beginObject()
        var currency: String? = null
        var tiers: List<TiersFileModel>? = null
        while (reader.hasNext()) {
            // 0 is "currency", 1 is "tiers", -1 is any other key, which is skipped with its value.
            when (reader.selectName(options)) {
                0 -> currency = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currency", "currency", reader)
                // A JSON null for "tiers" throws; an empty array is accepted and gives an empty
                // list.
                1 -> tiers = listOfTiersFileModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tiers", "tiers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Either key missing from the object throws here with its name.
        return PriceFileModel(
                currency = currency ?: throw Util.missingProperty("currency", "currency",
                        reader),
                tiers = tiers ?: throw Util.missingProperty("tiers", "tiers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PriceFileModel?) {
        // Null values throw; wrap with nullSafe() for nullable output.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("tiers")
        listOfTiersFileModelAdapter.toJson(writer, value.tiers)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PriceFileModel").append(')')
    }
}
