/*
 * Converts GroupDto to and from a JSON object with five required fields: two strings, a boolean, a
 * nested label object and a list of products. Each field's adapter comes from Moshi at
 * construction, and the string adapter serves both id and projectionUrl. fromJson collects values
 * by key index and skips unknown keys. It constructs the DTO only after checking that every field
 * arrived. toJson writes all five fields in declaration order.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GroupDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupDto>() {
    /**
     * Indices 0 to 4 here drive the when branches below, so adding a key means renumbering both
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "default", "labels", "products", "projectionUrl")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "id"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.java,
            emptySet(),
            "default"
        )

    private val groupLabelDtoAdapter: JsonAdapter<GroupLabelDto> =
        moshi.adapter<GroupLabelDto>(
            GroupLabelDto::class.java,
            emptySet(),
            "labels"
        )

    /**
     * Types.newParameterizedType keeps the element type GroupProductDto, which List::class.java
     * alone would lose to erasure, so Moshi can pick an adapter for the list items.
     */
    private val listOfGroupProductDtoAdapter: JsonAdapter<List<GroupProductDto>> =
        moshi.adapter<List<GroupProductDto>>(
            Types.newParameterizedType(
                List::class.java,
                GroupProductDto::class.java
            ),
            emptySet(),
            "products"
        )

    override fun fromJson(reader: JsonReader): GroupDto {
        reader.beginObject()
        var id: String? = null
        // Boolean? rather than Boolean lets a real false be told apart from an absent "default"
        // key.
        var default: Boolean? = null
        var labels: GroupLabelDto? = null
        var products: List<GroupProductDto>? = null
        var projectionUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "default", "default", reader)
                2 -> labels = groupLabelDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "labels", "labels", reader)
                // An empty array is accepted and yields an empty list. Only JSON null or a missing
                // key fails.
                3 -> products = listOfGroupProductDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("products", "products", reader)
                4 -> projectionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "projectionUrl", "projectionUrl", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Given only {"id":"a","default":true}, the labels check throws first, because the
        // arguments are checked in order.
        return GroupDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            default = default ?: throw Util.missingProperty("default", "default", reader),
            labels = labels ?: throw Util.missingProperty("labels", "labels", reader),
            products = products ?: throw Util.missingProperty("products", "products", reader),
            projectionUrl = projectionUrl ?: throw Util.missingProperty("projectionUrl",
                    "projectionUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupDto?) {
        // A null GroupDto is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.name("labels")
        groupLabelDtoAdapter.toJson(writer, value.labels)
        writer.name("products")
        listOfGroupProductDtoAdapter.toJson(writer, value.products)
        writer.name("projectionUrl")
        stringAdapter.toJson(writer, value.projectionUrl)
        writer.endObject()
    }

    /**
     * 30 = 21 for the prefix, 8 for "GroupDto" and 1 for ")".
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("GroupDto").append(')') }
}
