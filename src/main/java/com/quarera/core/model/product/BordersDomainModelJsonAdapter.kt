/*
 * Converts BordersDomainModel to and from a JSON object whose "outer" and "inner" members are each
 * handled by the adapter Moshi resolves for that type. Reading walks the object once, matches
 * names against the prepared options and skips any other member along with its value. A member
 * that never appears leaves its property null, so {} becomes BordersDomainModel(null, null).
 * Writing always emits both names, outer first.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BordersDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<BordersDomainModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("outer", "inner")

    private val nullableOuterBorderDomainModelAdapter:
        JsonAdapter<OuterBorderDomainModel?> =
            moshi.adapter<OuterBorderDomainModel?>(
                OuterBorderDomainModel::class.java, emptySet(), "outer"
            )

    private val nullableInnerBorderDomainModelAdapter:
        JsonAdapter<InnerBorderDomainModel?> =
            moshi.adapter<InnerBorderDomainModel?>(
                InnerBorderDomainModel::class.java, emptySet(), "inner"
            )

    /**
     * The capacity 40 is exactly the output length: 21 characters for the prefix, 18 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("BordersDomainModel").append(')')
        }

    override fun fromJson(reader: JsonReader): BordersDomainModel {
        var outer: OuterBorderDomainModel? = null
        var inner: InnerBorderDomainModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the matching entry in options, so branch 0 must
            // stay "outer" and branch 1 "inner"; a repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> outer = nullableOuterBorderDomainModelAdapter.fromJson(reader)
                1 -> inner = nullableInnerBorderDomainModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BordersDomainModel(
            outer = outer,
            inner = inner
        )
    }

    override fun toJson(writer: JsonWriter, value: BordersDomainModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("outer")
        nullableOuterBorderDomainModelAdapter.toJson(writer, value.outer)
        writer.name("inner")
        nullableInnerBorderDomainModelAdapter.toJson(writer, value.inner)
        writer.endObject()
    }
}
