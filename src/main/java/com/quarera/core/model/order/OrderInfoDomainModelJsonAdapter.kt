/*
 * Converts OrderInfoDomainModel to and from JSON. Each nested object and the item list are
 * delegated to adapters obtained from Moshi once, at construction. fromJson reads keys in any
 * order into nullable locals, skips unknown keys, and rejects an explicit null for every property
 * except estimatedPickupTime. After the object closes, any required property that is still unset
 * raises a missing-property error. toJson writes the seven keys in declaration order, using
 * dateCreation for creationDate.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderInfoDomainModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderInfoDomainModel>() {
    /**
     * Each key's position here is the index matched in the when block of fromJson, from id at 0 to
     * estimatedPickupTime at 6. Reordering one without the other sends values to the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "user",
        "items", "price", "store", "dateCreation", "estimatedPickupTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val orderInfoUserDomainModelAdapter: JsonAdapter<OrderInfoUserDomainModel> =
        moshi.adapter(OrderInfoUserDomainModel::class.java, emptySet(), "user")

    /**
     * A List needs a parameterized type so Moshi can resolve the element adapter for
     * OrderInfoItemDomainModel.
     */
    private val listOfOrderInfoItemDomainModelAdapter:
        JsonAdapter<List<OrderInfoItemDomainModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            OrderInfoItemDomainModel::class.java), emptySet(), "items")

    private val orderInfoPriceDomainModelAdapter: JsonAdapter<OrderInfoPriceDomainModel> =
        moshi.adapter(OrderInfoPriceDomainModel::class.java, emptySet(), "price")

    private val orderInfoStoreDomainModelAdapter: JsonAdapter<OrderInfoStoreDomainModel> =
        moshi.adapter(OrderInfoStoreDomainModel::class.java, emptySet(), "store")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "creationDate")

    /**
     * The boxed Long type lets this adapter read and write JSON null, unlike longAdapter above.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "estimatedPickupTime")

    override fun fromJson(reader: JsonReader): OrderInfoDomainModel {
        var id: String? = null
        var user: OrderInfoUserDomainModel? = null
        var items: List<OrderInfoItemDomainModel>? = null
        var price: OrderInfoPriceDomainModel? = null
        var store: OrderInfoStoreDomainModel? = null
        var creationDate: Long? = null
        var estimatedPickupTime: Long? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    user = orderInfoUserDomainModelAdapter.fromJson(reader)
                    if (user == null) {
                        throw Util.unexpectedNull("user", "user", reader)
                    }
                }

                2 -> {
                    items = listOfOrderInfoItemDomainModelAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                }

                3 -> {
                    price = orderInfoPriceDomainModelAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                }

                4 -> {
                    store = orderInfoStoreDomainModelAdapter.fromJson(reader)
                    if (store == null) {
                        throw Util.unexpectedNull("store", "store", reader)
                    }
                }

                5 -> {
                    creationDate = longAdapter.fromJson(reader)
                    if (creationDate == null) {
                        // The error names both the Kotlin property and the JSON key, because in
                        // this class the two differ only for this field.
                        throw Util.unexpectedNull("creationDate", "dateCreation", reader)
                    }
                }

                // A JSON null and an absent key both leave this null, and neither raises an error.
                6 -> estimatedPickupTime = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required values are checked in parameter order, so when several are missing the error
        // reports the first one. For example, an empty object fails on id before user.
        return OrderInfoDomainModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            store = store ?: throw Util.missingProperty("store", "store", reader),
            creationDate = creationDate ?: throw Util.missingProperty("creationDate", "dateCreation",
                reader),
            estimatedPickupTime = estimatedPickupTime
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderInfoDomainModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("user")
        orderInfoUserDomainModelAdapter.toJson(writer, value_.user)
        writer.name("items")
        listOfOrderInfoItemDomainModelAdapter.toJson(writer, value_.items)
        writer.name("price")
        orderInfoPriceDomainModelAdapter.toJson(writer, value_.price)
        writer.name("store")
        orderInfoStoreDomainModelAdapter.toJson(writer, value_.store)
        writer.name("dateCreation")
        longAdapter.toJson(writer, value_.creationDate)
        writer.name("estimatedPickupTime")
        // A null here is written as a JSON null value. Whether the key is then emitted depends on
        // the writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, value_.estimatedPickupTime)
        writer.endObject()
    }

    /**
     * The capacity of 42 is 21 for the prefix, 20 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("OrderInfoDomainModel").append(')') }
}
