/*
 * Converts ProductFileModel to and from a JSON object, handing each field to a Moshi adapter that
 * is obtained once at construction. fromJson matches keys against the options table and collects
 * values into local nulls. It builds the model only after the closing brace, so a missing required
 * key fails at the end while an explicit null fails at once. toJson writes every key in a fixed
 * order. The JSON key "labels" maps to the property label in both directions.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductFileModel>() {
    /**
     * The position of each name here is what selectName returns, so the when branches 0 to 4 must
     * stay in this order; for example, a key "price" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "labels", "price", "specs",
        "relatedSquareProductId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val labelFileModelAdapter: JsonAdapter<LabelFileModel> =
        moshi.adapter(LabelFileModel::class.java, emptySet(), "label")

    private val priceFileModelAdapter: JsonAdapter<PriceFileModel> =
        moshi.adapter(PriceFileModel::class.java, emptySet(), "price")

    private val specsFileModelAdapter: JsonAdapter<SpecsFileModel> =
        moshi.adapter(SpecsFileModel::class.java, emptySet(), "specs")

    /**
     * Nullable counterpart of stringAdapter, so a JSON null for relatedSquareProductId is kept as
     * null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "relatedSquareProductId")

    override fun fromJson(reader: JsonReader): ProductFileModel {
        var id: String? = null
        var label: LabelFileModel? = null
        var price: PriceFileModel? = null
        var specs: SpecsFileModel? = null
        var relatedSquareProductId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys return -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> label = labelFileModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "label", "labels", reader)
                2 -> price = priceFileModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "price", "price", reader)
                3 -> specs = specsFileModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "specs", "specs", reader)
                // No null check here: the key may be absent or null, which leaves
                // relatedSquareProductId null.
                4 -> relatedSquareProductId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProductFileModel(
            id ?: throw Util.missingProperty("id", "id", reader),
            label ?: throw Util.missingProperty("label", "labels", reader),
            price ?: throw Util.missingProperty("price", "price", reader),
            specs ?: throw Util.missingProperty("specs", "specs", reader),
            relatedSquareProductId
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductFileModel?) {
        // Null input is rejected here; callers that need null output must use the nullSafe wrapper
        // named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("labels")
        labelFileModelAdapter.toJson(writer, value.label)
        writer.name("price")
        priceFileModelAdapter.toJson(writer, value.price)
        writer.name("specs")
        specsFileModelAdapter.toJson(writer, value.specs)
        writer.name("relatedSquareProductId")
        nullableStringAdapter.toJson(writer, value.relatedSquareProductId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProductFileModel)"
}
