/*
 * Converts GroupProductDomainModel to and from a JSON object with four required members. One
 * String adapter handles the three text members and one primitive Boolean adapter handles default.
 * fromJson collects members in any order, skips unknown ones and constructs the model only after
 * endObject. toJson writes the members in the fixed order id, shortName, default, projectionUrl.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupProductDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<GroupProductDomainModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "shortName", "default", "projectionUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "id")

    /**
     * Requested for the primitive boolean type, matching the non-null default property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType, emptySet(), "default")

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("GroupProductDomainModel").append(')')
        }

    override fun fromJson(reader: JsonReader): GroupProductDomainModel {
        var id: String? = null
        var shortName: String? = null
        var default: Boolean? = null
        var projectionUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The branch numbers follow options: 0 id, 1 shortName, 2 default, 3 projectionUrl; a
            // member seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shortName", "shortName", reader)
                }
                2 -> {
                    default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "default", "default", reader)
                }
                3 -> {
                    projectionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "projectionUrl", "projectionUrl", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName must come before skipValue because selectName does not consume the
                    // name when it returns -1; skipping both keeps the reader aligned on the next
                    // member.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in constructor argument order, so {"id":"p1","shortName":"P"} fails on
        // default before projectionUrl is considered; missingProperty names the absent member.
        return GroupProductDomainModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            shortName = shortName ?: throw Util.missingProperty("shortName", "shortName",
                reader),
            default = default ?: throw Util.missingProperty("default", "default", reader),
            projectionUrl = projectionUrl ?: throw Util.missingProperty("projectionUrl",
                "projectionUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupProductDomainModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("shortName")
        stringAdapter.toJson(writer, value.shortName)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.name("projectionUrl")
        stringAdapter.toJson(writer, value.projectionUrl)
        writer.endObject()
    }
}
