/*
 * Converts FiltersModel to and from a JSON object holding a single "filters" array, passing the
 * array to a Moshi list adapter that resolves the FilterModel adapter for each element. Other keys
 * are skipped, and a missing or null "filters" throws instead of yielding an empty list.
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class FiltersModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FiltersModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("filters")

    /**
     * Builds the parameterized List<FilterModel> type so Moshi picks a collection adapter, and an
     * empty array gives an empty list rather than an error.
     */
    private val listOfFilterModelAdapter: JsonAdapter<List<FilterModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, FilterModel::class.java), emptySet(), "filters")

    public override fun fromJson(reader: JsonReader): FiltersModel {
        reader.beginObject()
        var filters: List<FilterModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If the key appears several times, the last array read wins.
                    filters = listOfFilterModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("filters", "filters", reader)
                }
            }
        }
        reader.endObject()
        return FiltersModel(
            filters = filters ?: throw Util.missingProperty("filters", "filters", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FiltersModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filters")
        listOfFilterModelAdapter.toJson(writer, value_.filters)
        writer.endObject()
    }

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("FiltersModel")
        append(')')
    }
}
