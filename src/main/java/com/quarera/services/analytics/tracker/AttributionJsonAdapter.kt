package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts Attribution. Unknown keys are skipped.
 */
class AttributionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Attribution>() {
    private val options = JsonReader.Options.of("market", "networkName", "campaignName", "tracker", "trackerName", "referrer")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "market")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "networkName")

    override fun toString() = "GeneratedJsonAdapter(Attribution)"

    override fun fromJson(reader: JsonReader): Attribution {
        var market: String? = null
        var networkName: String? = null
        var campaignName: String? = null
        var tracker: String? = null
        var trackerName: String? = null
        var referrer: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> market = nullableStringAdapter.fromJson(reader)
                1 -> networkName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkName", "networkName", reader)
                2 -> campaignName = nullableStringAdapter.fromJson(reader)
                3 -> tracker = nullableStringAdapter.fromJson(reader)
                4 -> trackerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackerName", "trackerName", reader)
                5 -> referrer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referrer", "referrer", reader)
            }
        }
        reader.endObject()
        return Attribution(
            market = market,
            networkName = networkName ?: throw Util.missingProperty("networkName", "networkName", reader),
            campaignName = campaignName,
            tracker = tracker,
            trackerName = trackerName ?: throw Util.missingProperty("trackerName", "trackerName", reader),
            referrer = referrer ?: throw Util.missingProperty("referrer", "referrer", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Attribution?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("market")
        nullableStringAdapter.toJson(writer, value_.market)
        writer.name("networkName")
        stringAdapter.toJson(writer, value_.networkName)
        writer.name("campaignName")
        nullableStringAdapter.toJson(writer, value_.campaignName)
        writer.name("tracker")
        nullableStringAdapter.toJson(writer, value_.tracker)
        writer.name("trackerName")
        stringAdapter.toJson(writer, value_.trackerName)
        writer.name("referrer")
        stringAdapter.toJson(writer, value_.referrer)
        writer.endObject()
    }
}
