/*
 * Converts OrderModel to and from a JSON object with Moshi, using eight fixed key names. fromJson
 * scans keys in any order and matches each one against the options table. It holds the values in
 * local variables and builds the model only after the closing brace, so missing required keys are
 * caught at the end, while explicit nulls fail at once. toJson writes the keys back in one fixed
 * order through the same two string adapters.
 */
package com.quarera.services.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * @see com.quarera.services.order.OrderModel
 */
@Suppress(
    names =
        [
            "DEPRECATION",
            "ClassName",
            "REDUNDANT_PROJECTION",
            "RedundantVisibilityModifier",
            "LocalVariableName",
            "RedundantExplicitType",
            "NestedLambdaShadowedImplicitParameter",
            "PropertyName",
            "RemoveRedundantQualifierName",
            "UNUSED_PARAMETER",
        ],
)
class OrderModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderModel>() {
    /**
     * Order here fixes the indexes selectName returns, orderId at 0 through paymentToken at 7,
     * matching the when branches below; reordering one without the other mixes up fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "orderId",
            "storeId",
            "firstName",
            "lastName",
            "phoneNumber",
            "email",
            "coupon",
            "paymentToken",
        )

    /**
     * One non-null String adapter is shared by all six required fields, not just orderId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "orderId",
        )

    /**
     * Shared by coupon and paymentToken, the two fields that may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "coupon",
        )

    override fun fromJson(reader: JsonReader): OrderModel {
        reader.beginObject()
        var orderId: String? = null
        var storeId: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null
        var email: String? = null
        var coupon: String? = null
        var paymentToken: String? = null
        while (reader.hasNext()) {
            // Keys can arrive in any order; a repeated key overwrites its earlier value, since
            // each branch simply reassigns.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name yields -1, and both its name and its value are skipped, so
                    // extra keys such as "extra": 5 are ignored rather than failing.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for a required field comes back as null and throws unexpectedNull
                // right away, before the rest of the object is read.
                0 -> orderId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "orderId",
                            "orderId",
                            reader,
                        )

                1 -> storeId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "storeId",
                            "storeId",
                            reader,
                        )

                2 -> firstName =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "firstName",
                            "firstName",
                            reader,
                        )

                3 -> lastName =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "lastName",
                            "lastName",
                            reader,
                        )

                4 -> phoneNumber =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "phoneNumber",
                            "phoneNumber",
                            reader,
                        )

                5 -> email =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "email",
                            "email",
                            reader,
                        )

                // Optional fields accept null or absence alike; either way the property stays
                // null.
                6 -> coupon = nullableStringAdapter.fromJson(reader)
                7 -> paymentToken = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Worked case:
        // {"orderId":"A1","storeId":"S","firstName":"x","lastName":"y","phoneNumber":"1"} ends
        // without email, so email is still null here and missingProperty for email is thrown; the
        // required checks run in parameter order, so the first absent key is the one reported.
        return OrderModel(
            orderId =
                orderId
                    ?: throw Util.missingProperty(
                        "orderId",
                        "orderId",
                        reader,
                    ),
            storeId =
                storeId
                    ?: throw Util.missingProperty(
                        "storeId",
                        "storeId",
                        reader,
                    ),
            firstName =
                firstName
                    ?: throw Util.missingProperty(
                        "firstName",
                        "firstName",
                        reader,
                    ),
            lastName =
                lastName
                    ?: throw Util.missingProperty(
                        "lastName",
                        "lastName",
                        reader,
                    ),
            phoneNumber =
                phoneNumber
                    ?: throw Util.missingProperty(
                        "phoneNumber",
                        "phoneNumber",
                        reader,
                    ),
            email =
                email
                    ?: throw Util.missingProperty(
                        "email",
                        "email",
                        reader,
                    ),
            coupon = coupon,
            paymentToken = paymentToken,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: OrderModel?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, whatever order they were read in.
        writer.beginObject()
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("storeId")
        stringAdapter.toJson(writer, value.storeId)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("coupon")
        // A null coupon or paymentToken still gets its name written; whether the null value
        // appears in the output follows the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.coupon)
        writer.name("paymentToken")
        nullableStringAdapter.toJson(writer, value.paymentToken)
        writer.endObject()
    }

    /**
     * Capacity 32 fits the result exactly: "GeneratedJsonAdapter" is 20 characters, the two
     * parentheses add 2 and "OrderModel" adds 10, giving "GeneratedJsonAdapter(OrderModel)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter")
        append('(')
        append("OrderModel")
        append(')')
    }
}
