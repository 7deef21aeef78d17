/*
 * Converts OrderOutputDto to and from JSON objects with Moshi. Each field is handed to a child
 * adapter that is obtained once from the Moshi instance in the constructor. fromJson walks the
 * object's keys in any order and fills local slots. It builds the DTO only after endObject, which
 * is where missing required keys are reported. toJson writes the six keys in a fixed order using
 * the same child adapters.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class OrderOutputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderOutputDto>() {
    /**
     * selectName returns a key's index in this list, from 0 for "id" to 5 for "paymentToken", and
     * fromJson branches on that index, so reordering the list changes which branch each key
     * reaches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "storeId", "user",
        "items", "coupon", "paymentToken")

    /**
     * One String adapter serves both id and storeId, even though it is labelled "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val orderUserOutputDtoAdapter: JsonAdapter<OrderUserOutputDto> =
        moshi.adapter(OrderUserOutputDto::class.java, emptySet(), "user")

    private val listOfOrderItemOutputDtoAdapter: JsonAdapter<List<OrderItemOutputDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemOutputDto::class.java),
            emptySet(), "items")

    /**
     * Kept apart from stringAdapter because coupon and paymentToken may be JSON null, which reads
     * as a Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "coupon")

    /**
     * Every slot starts null, so after the loop a null means the key never appeared, and a key
     * repeated in the object keeps its last value.
     */
    override fun fromJson(reader: JsonReader): OrderOutputDto {
        var id: String? = null
        var storeId: String? = null
        var user: OrderUserOutputDto? = null
        var items: List<OrderItemOutputDto>? = null
        var coupon: String? = null
        var paymentToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required field fails here at once with the reader's path,
                // instead of later at construction.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> storeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId",
                    "storeId", reader)
                2 -> user = orderUserOutputDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("user", "user", reader)
                3 -> items = listOfOrderItemOutputDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("items", "items", reader)
                // Absent and explicit null both leave the optional fields null in the DTO.
                4 -> coupon = nullableStringAdapter.fromJson(reader)
                5 -> paymentToken = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required keys still null after the whole object was read count as missing: for
        // {"id":"a","storeId":"s","items":[]} construction throws for user.
        return OrderOutputDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
            coupon = coupon,
            paymentToken = paymentToken
        )
    }

    /**
     * A null DTO is rejected outright, and callers that must write null wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: OrderOutputDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("storeId")
        stringAdapter.toJson(writer, value.storeId)

        writer.name("user")
        orderUserOutputDtoAdapter.toJson(writer, value.user)

        writer.name("items")
        listOfOrderItemOutputDtoAdapter.toJson(writer, value.items)

        writer.name("coupon")
        // coupon is passed even when null, so the writer's own null handling decides what appears.
        nullableStringAdapter.toJson(writer, value.coupon)

        writer.name("paymentToken")
        nullableStringAdapter.toJson(writer, value.paymentToken)

        writer.endObject()
    }

    /**
     * Capacity 36 equals the result length: 21 characters of "GeneratedJsonAdapter(", 14 of the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OrderOutputDto").append(')')
    }
}
