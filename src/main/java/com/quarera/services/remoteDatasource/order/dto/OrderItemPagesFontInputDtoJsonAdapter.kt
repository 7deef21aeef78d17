/*
 * Maps OrderItemPagesFontInputDto to and from a JSON object with the members name, url, size and
 * color. Each member type gets its own adapter from Moshi. color is handed to the Moshi adapter
 * for OrderItemPagesFontColorInputDto, which parses and checks the nested object. fromJson accepts
 * an absent or null url but requires name, size and color, and checks them once the object closes.
 * toJson always writes all four names.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemPagesFontInputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemPagesFontInputDto>() {

    /**
     * selectName indices 0 to 3 correspond to name, url, size and color in this order, matching
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "size", "color")

    /**
     * Used for the required name. A null read here is rejected by the elvis check in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * Built from the same Java type as stringAdapter. Only its Kotlin type differs, which lets url
     * take null without a check.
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
     * Parses the whole nested color object, so an error inside it, such as a missing channel,
     * surfaces from this adapter's fromJson call.
     */
    private val orderItemPagesFontColorInputDtoAdapter: JsonAdapter<OrderItemPagesFontColorInputDto> =
            moshi.adapter(
        OrderItemPagesFontColorInputDto::class.java,
        emptySet(),
        "color",
    )

    override fun fromJson(reader: JsonReader): OrderItemPagesFontInputDto? {
        // A null after the loop means the member was absent. The exception is url, where null is
        // also a valid final value.
        var name: String? = null
        var url: String? = null
        var size: Float? = null
        var color: OrderItemPagesFontColorInputDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"name":"Serif","size":12,"color":{"r":0,"g":0,"b":0,"a":1}} branch 1 never
            // runs, so url stays null and the DTO is built with url = null.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                // There is no null check here, so a JSON null and a missing url both end as null.
                1 -> url = nullableStringAdapter.fromJson(reader)
                2 -> size = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "size",
                            "size",
                            reader,
                        )
                3 -> color = orderItemPagesFontColorInputDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "color",
                            "color",
                            reader,
                        )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped along with the name so the next pass of the loop starts
                    // at a name token.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked in the order name, size, color, so an object holding only url
        // reports name first.
        return OrderItemPagesFontInputDto(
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

    override fun toJson(writer: JsonWriter, value: OrderItemPagesFontInputDto?) {
        // A null DTO is refused. Writing a nullable value needs the adapter wrapped in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names are always written in the order name, url, size, color, whatever order the
        // input used.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        // url is written even when it is null. The null goes to the nullable adapter instead of
        // the name being left out here.
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("size")
        floatAdapter.toJson(writer, value.size)
        writer.name("color")
        orderItemPagesFontColorInputDtoAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    /**
     * 48 matches the length of the text: 21 for the prefix, 26 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
                append("GeneratedJsonAdapter(").append("OrderItemPagesFontInputDto").append(')')
            }
}
