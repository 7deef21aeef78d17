/*
 * Reads and writes OrderHistorySummary as a two-key JSON object, with one String adapter shared by
 * both values. fromJson collects orderId and orderStatus into nullable locals while scanning keys
 * in any order, and it skips unknown keys. It constructs the object only after endObject and
 * throws if either key was absent or null.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderHistorySummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderHistorySummary>() {
    /**
     * Positions 0 and 1 are the values the when in fromJson tests.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderId", "orderStatus")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "orderId")

    override fun fromJson(reader: JsonReader): OrderHistorySummary {
        var orderId: String? = null
        var orderStatus: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    orderId = this.stringAdapter.fromJson(reader)
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId", "orderId", reader)
                    }
                }
                1 -> {
                    orderStatus = this.stringAdapter.fromJson(reader)
                    if (orderStatus == null) {
                        throw Util.unexpectedNull("orderStatus", "orderStatus", reader)
                    }
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must run before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported here, after the whole object has been consumed, not at the
        // point where a key was expected.
        return OrderHistorySummary(
            orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
            orderStatus = orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus",
                reader))
    }

    override fun toJson(writer: JsonWriter, value_: OrderHistorySummary?) {
        // Only a non-null value is accepted. Callers that write nullable values wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        this.stringAdapter.toJson(writer, value_.orderId)
        writer.name("orderStatus")
        this.stringAdapter.toJson(writer, value_.orderStatus)
        writer.endObject()
    }

    /**
     * 41 = 21 for the prefix + 19 for OrderHistorySummary + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("OrderHistorySummary").append(')')
    }
}
