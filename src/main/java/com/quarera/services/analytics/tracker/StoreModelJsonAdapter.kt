/*
 * Converts a StoreModel to and from a JSON object with the keys storeId, address and available.
 * Reading puts each matched value in a nullable local and builds the model only after the object
 * closes. Writing emits the three keys in the same order. One string adapter serves both text
 * fields, and a boolean adapter serves the flag.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StoreModelJsonAdapter(moshi: Moshi) : JsonAdapter<StoreModel>() {
    /**
     * Each name's position here is the index that the when branches in fromJson test, so
     * reordering these names requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("storeId", "address", "available")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "storeId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "available")

    override fun fromJson(reader: JsonReader): StoreModel {
        reader.beginObject()
        var storeId: String? = null
        var address: String? = null
        var available: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gives -1 for a key not in options; skipping the name and then its
                    // value drops that key whatever its content.
                    reader.skipName()
                    reader.skipValue()
                }

                // A key present with JSON null fails at once; a repeated key overwrites the
                // earlier value, so the last one wins.
                0 -> storeId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("storeId", "storeId", reader)

                1 -> address = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("address", "address", reader)

                2 -> available = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("available", "available", reader)
            }
        }
        reader.endObject()
        // An absent key leaves its local null and fails here, only after the whole object has been
        // consumed.
        return StoreModel(
            storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
            address ?: throw Util.missingProperty("address", "address", reader),
            available ?: throw Util.missingProperty("available", "available", reader),
        )
    }

    override fun toJson(writer: JsonWriter, model: StoreModel?) {
        if (model == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("storeId")
        stringAdapter.toJson(writer, model.storeId)
        writer.name("address")
        stringAdapter.toJson(writer, model.address)
        writer.name("available")
        booleanAdapter.toJson(writer, model.available)
        writer.endObject()
    }

    /**
     * The capacity 32 is exactly the length of the fixed label.
     */
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(StoreModel)") }
}
