/*
 * Reads and writes FilterModel as a JSON object with keys id, colorMatrix, name and isEnabled,
 * handing each value to an adapter obtained from the Moshi instance at construction. fromJson
 * collects fields into nullable locals while walking the object and builds the model only after
 * endObject, so the key order in the input does not matter. toJson writes all four keys in a fixed
 * order.
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FilterModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FilterModel>() {
    /**
     * The position of each name here is the case number that selectName returns in fromJson, so
     * reordering this list changes which field each branch fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "colorMatrix", "name",
        "isEnabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val colorMatrixModelAdapter: JsonAdapter<ColorMatrixModel> =
        moshi.adapter(ColorMatrixModel::class.java, emptySet(), "colorMatrixModel")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isEnabled")

    public override fun fromJson(reader: JsonReader): FilterModel {
        reader.beginObject()
        var id: String? = null
        var colorMatrixModel: ColorMatrixModel? = null
        var name: String? = null
        var enabled: Boolean? = null
        while (reader.hasNext()) {
            // An unknown key yields -1 and is skipped together with its value, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a known key fails at once, while an absent key
                    // fails later in the constructor call.
                    id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    colorMatrixModel = colorMatrixModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("colorMatrixModel", "colorMatrix", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    enabled = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isEnabled", "isEnabled", reader)
                }
            }
        }
        reader.endObject()
        // Any of the four keys missing from the object raises missingProperty here, naming both
        // the Kotlin property and the JSON key.
        return FilterModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            colorMatrixModel = colorMatrixModel ?: throw Util.missingProperty("colorMatrixModel", "colorMatrix",
                reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            isEnabled = enabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FilterModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("colorMatrix")
        colorMatrixModelAdapter.toJson(writer, value_.colorMatrixModel)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("isEnabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("FilterModel")
        append(')')
    }
}
