/*
 * Reads and writes ResponseTimePerformance as a flat JSON object of seven keys. Three value
 * adapters, one each for String, Long and Int, are fetched once from Moshi and reused across
 * fields of the same type. fromJson sends each key, by its index in the name table, into one of
 * seven nullable locals and discards unknown keys. After endObject it builds the record, failing
 * if any key was absent. toJson writes the seven keys in the table's order.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseTimePerformanceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseTimePerformance>() {
    /**
     * The when in fromJson relies on these positions: 0 to 2 are the strings, 3 to 5 are the Longs
     * and 6 is nb. Adding a key means appending it here and adding a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "method", "requestMediaType",
        "responseMediaType", "averageResponse", "minResponse", "maxResponse", "nb")

    /**
     * Shared by method, requestMediaType and responseMediaType.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "method")

    /**
     * Shared by averageResponse, minResponse and maxResponse.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "averageResponse")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "nb")

    override fun fromJson(reader: JsonReader): ResponseTimePerformance {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared.
        var method: String? = null
        var requestMediaType: String? = null
        var responseMediaType: String? = null
        var averageResponse: Long? = null
        var minResponse: Long? = null
        var maxResponse: Long? = null
        var nb: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"nb":4,"method":"GET",...}, selectName returns 6 first and then 0. The
            // order of keys in the input has no effect on the result.
            when (reader.selectName(this.options)) {
                0 -> {
                    method = this.stringAdapter.fromJson(reader)
                    if (method == null) {
                        throw Util.unexpectedNull("method", "method", reader)
                    }
                }
                1 -> {
                    requestMediaType = this.stringAdapter.fromJson(reader)
                    if (requestMediaType == null) {
                        throw Util.unexpectedNull("requestMediaType", "requestMediaType", reader)
                    }
                }
                2 -> {
                    responseMediaType = this.stringAdapter.fromJson(reader)
                    if (responseMediaType == null) {
                        throw Util.unexpectedNull("responseMediaType",
                            "responseMediaType", reader)
                    }
                }
                3 -> {
                    // Timing values go through the Long adapter, so a value such as 3000000000,
                    // beyond Int range, is kept.
                    averageResponse = this.longAdapter.fromJson(reader)
                    if (averageResponse == null) {
                        throw Util.unexpectedNull("averageResponse", "averageResponse", reader)
                    }
                }
                4 -> {
                    minResponse = this.longAdapter.fromJson(reader)
                    if (minResponse == null) {
                        throw Util.unexpectedNull("minResponse", "minResponse", reader)
                    }
                }
                5 -> {
                    maxResponse = this.longAdapter.fromJson(reader)
                    if (maxResponse == null) {
                        throw Util.unexpectedNull("maxResponse", "maxResponse", reader)
                    }
                }
                6 -> {
                    // nb is the only field read as an Int.
                    nb = this.intAdapter.fromJson(reader)
                    if (nb == null) {
                        throw Util.unexpectedNull("nb", "nb", reader)
                    }
                }
                -1 -> {
                    // Unknown keys, such as extra fields a sender adds, are skipped name first and
                    // then value, so they never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. Only now is it certain that no later key can fill a null
        // local.
        reader.endObject()
        // The first missing key in parameter order is the one reported, because each elvis throws
        // before the later arguments are evaluated.
        return ResponseTimePerformance(
            method = method ?: throw Util.missingProperty("method", "method", reader),
            requestMediaType = requestMediaType ?: throw Util.missingProperty("requestMediaType",
                "requestMediaType", reader),
            responseMediaType = responseMediaType ?: throw Util.missingProperty("responseMediaType",
                "responseMediaType", reader),
            averageResponse = averageResponse ?: throw Util.missingProperty("averageResponse",
                "averageResponse", reader),
            minResponse = minResponse ?: throw Util.missingProperty("minResponse",
                "minResponse", reader),
            maxResponse = maxResponse ?: throw Util.missingProperty("maxResponse",
                "maxResponse", reader),
            nb = nb ?: throw Util.missingProperty("nb", "nb", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ResponseTimePerformance?) {
        // Rejects a null record. Use nullSafe() to write nullable ones.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always emitted in this fixed order, whatever order they arrived in when read.
        writer.beginObject()
        writer.name("method")
        this.stringAdapter.toJson(writer, value_.method)
        writer.name("requestMediaType")
        this.stringAdapter.toJson(writer, value_.requestMediaType)
        writer.name("responseMediaType")
        this.stringAdapter.toJson(writer, value_.responseMediaType)
        writer.name("averageResponse")
        this.longAdapter.toJson(writer, value_.averageResponse)
        writer.name("minResponse")
        this.longAdapter.toJson(writer, value_.minResponse)
        writer.name("maxResponse")
        this.longAdapter.toJson(writer, value_.maxResponse)
        writer.name("nb")
        this.intAdapter.toJson(writer, value_.nb)
        writer.endObject()
    }

    /**
     * 45 = 21 for the prefix + 23 for ResponseTimePerformance + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ResponseTimePerformance").append(')')
    }
}
