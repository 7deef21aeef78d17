/*
 * Maps PostOrderSurvey to and from a flat JSON object of three string keys, all handled by one
 * String adapter. fromJson fills three nullable locals as matching keys arrive and skips any other
 * key. Only after endObject does it check that each local was set. toJson writes event, identifier
 * and action in that order.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostOrderSurveyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostOrderSurvey>() {
    /**
     * Each name's position is the branch number used in fromJson. Inserting a name shifts the
     * indices of the names after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "identifier", "action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "event")

    override fun fromJson(reader: JsonReader): PostOrderSurvey {
        var event: String? = null
        var identifier: String? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value.
            when (reader.selectName(this.options)) {
                0 -> {
                    event = this.stringAdapter.fromJson(reader)
                    // A null is rejected here as an unexpected null, which is a separate error
                    // from the missing-key one raised after the loop.
                    if (event == null) {
                        throw Util.unexpectedNull("event", "event", reader)
                    }
                }
                1 -> {
                    identifier = this.stringAdapter.fromJson(reader)
                    if (identifier == null) {
                        throw Util.unexpectedNull("identifier", "identifier", reader)
                    }
                }
                2 -> {
                    action = this.stringAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull("action", "action", reader)
                    }
                }
                -1 -> {
                    // skipName consumes the unmatched key that selectName left in place. skipValue
                    // then discards its value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostOrderSurvey(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier",
                reader),
            action = action ?: throw Util.missingProperty("action", "action", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PostOrderSurvey?) {
        // Raw use rejects null. Wrapping with nullSafe() lets a null through as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        this.stringAdapter.toJson(writer, value_.event)
        writer.name("identifier")
        this.stringAdapter.toJson(writer, value_.identifier)
        writer.name("action")
        this.stringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    /**
     * 37 = 21 for the prefix + 15 for PostOrderSurvey + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PostOrderSurvey").append(')')
    }
}
