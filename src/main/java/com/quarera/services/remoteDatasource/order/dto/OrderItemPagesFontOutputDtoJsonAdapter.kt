/*
 * Converts OrderItemPagesFontOutputDto to and from a JSON object with the members name, url, size
 * and color. The constructor gets one adapter per member type from Moshi. The color adapter reads
 * and writes the whole nested OrderItemPagesFontColorOutputDto object. fromJson lets url be
 * missing or null, insists on the other three, and checks their presence after the closing brace.
 * toJson emits every member, in a fixed order.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemPagesFontOutputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemPagesFontOutputDto>() {

    /**
     * The order here sets the indices that selectName returns: name 0, url 1, size 2, color 3. The
     * when branches below rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "size", "color")

    /**
     * Serves the required name. If it yields null, fromJson throws rather than storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * Uses the same Java type as stringAdapter but is declared as String?, so url accepts null
     * with no check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url",
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(),
        "size",
    )

    /**
     * Reads and writes the nested color object in full, so a fault inside it, such as a null
     * channel, is raised during this adapter's fromJson.
     */
    private val orderItemPagesFontColorOutputDtoAdapter: JsonAdapter<OrderItemPagesFontColorOutputDto> =
            moshi.adapter(
        OrderItemPagesFontColorOutputDto::class.java,
        emptySet(),
        "color",
    )

    override fun fromJson(reader: JsonReader): OrderItemPagesFontOutputDto? {
        // Each local stays null until its member is read. Only url may still be null when the DTO
        // is built.
        var name: String? = null
        var url: String? = null
        var size: Float? = null
        var color: OrderItemPagesFontColorOutputDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For
            // {"size":10,"name":"Mono","url":null,"color":{"r":1,"g":1,"b":1,"a":1},"weight":4}
            // the branches run as 2, 0, 1, 3, -1. url ends as null and weight is ignored.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                // A null token and an absent member give the same result for url, which is null.
                1 -> url = nullableStringAdapter.fromJson(reader)
                2 -> size = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "size",
                            "size",
                            reader,
                        )
                3 -> color = orderItemPagesFontColorOutputDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "color",
                            "color",
                            reader,
                        )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is consumed too, so the reader next sees either another name or
                    // the end of the object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-member checks go name, size, color in turn, so {"url":"x"} fails on name.
        return OrderItemPagesFontOutputDto(
            name = name ?: throw Util.missingProperty(
                "name",
                "name",
                reader,
            ),
            url = url,
            size = size ?: throw Util.missingProperty(
                "size",
                "size",
                reader,
            ),
            color = color ?: throw Util.missingProperty(
                "color",
                "color",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderItemPagesFontOutputDto?) {
        // Passing null throws instead of writing JSON null. Wrap the adapter with nullSafe() to
        // allow null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Written order is always name, url, size, color, regardless of input order.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        // url is offered to the writer even when it is null, through the nullable adapter.
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("size")
        floatAdapter.toJson(writer, value.size)
        writer.name("color")
        orderItemPagesFontColorOutputDtoAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    /**
     * The capacity 49 is the full text length: 21 for the prefix, 27 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
                append("GeneratedJsonAdapter(").append("OrderItemPagesFontOutputDto").append(')')
            }
}
