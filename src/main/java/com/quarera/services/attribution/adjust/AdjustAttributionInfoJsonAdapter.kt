/*
 * Converts AdjustAttributionInfo to and from a JSON object of twelve required string fields.
 * fromJson stores each matched value in a nullable local and builds the object only after
 * endObject, so an absent field is reported once the whole object has been read. toJson writes all
 * twelve keys in the same order as options. A single string adapter, obtained from Moshi once at
 * construction, handles every field.
 */
package com.quarera.services.attribution.adjust

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdjustAttributionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdjustAttributionInfo>() {
    /**
     * Position in this list is the branch number in fromJson: "tracker" is 0 and "costCurrency" is
     * 11. Adding or moving a name needs matching changes to the branches, the locals and the
     * constructor arguments.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tracker", "trackerName", "trackerToken", "network",
        "campaign", "adgroup", "creative", "clickLabel",
        "adid", "costType", "costAmount", "costCurrency"
    )
    /**
     * One instance is shared by all twelve fields, since each is a plain String with no qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tracker")

    override fun fromJson(reader: JsonReader): AdjustAttributionInfo {
        // The input must be a JSON object; any other token makes beginObject throw before any
        // field is read.
        reader.beginObject()
        var tracker: String? = null
        var trackerName: String? = null
        var trackerToken: String? = null
        var network: String? = null
        var campaign: String? = null
        var adgroup: String? = null
        var creative: String? = null
        var clickLabel: String? = null
        var adid: String? = null
        var costType: String? = null
        var costAmount: String? = null
        var costCurrency: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognized key gets -1. skipValue also skips a nested object or array,
                    // so extra keys of any shape are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                // A present key holding JSON null fails here and names the field, whereas an
                // absent key fails only at construction. If a key appears twice, the later value
                // replaces the earlier.
                0 -> tracker = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tracker", "tracker", reader)
                1 -> trackerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackerName", "trackerName", reader)
                2 -> trackerToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackerToken", "trackerToken", reader)
                3 -> network = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("network", "network", reader)
                4 -> campaign = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaign", "campaign", reader)
                5 -> adgroup = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adgroup", "adgroup", reader)
                6 -> creative = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creative", "creative", reader)
                7 -> clickLabel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickLabel", "clickLabel", reader)
                8 -> adid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adid", "adid", reader)
                9 -> costType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("costType", "costType", reader)
                10 -> costAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("costAmount", "costAmount", reader)
                11 -> costCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("costCurrency", "costCurrency", reader)
            }
        }
        reader.endObject()
        // Missing fields are checked in argument order, so when several are absent the error names
        // the first in this list; for example, missing adgroup and adid reports adgroup.
        return AdjustAttributionInfo(
            tracker ?: throw Util.missingProperty("tracker", "tracker", reader),
            trackerName ?: throw Util.missingProperty("trackerName", "trackerName", reader),
            trackerToken ?: throw Util.missingProperty("trackerToken", "trackerToken", reader),
            network ?: throw Util.missingProperty("network", "network", reader),
            campaign ?: throw Util.missingProperty("campaign", "campaign", reader),
            adgroup ?: throw Util.missingProperty("adgroup", "adgroup", reader),
            creative ?: throw Util.missingProperty("creative", "creative", reader),
            clickLabel ?: throw Util.missingProperty("clickLabel", "clickLabel", reader),
            adid ?: throw Util.missingProperty("adid", "adid", reader),
            costType ?: throw Util.missingProperty("costType", "costType", reader),
            costAmount ?: throw Util.missingProperty("costAmount", "costAmount", reader),
            costCurrency ?: throw Util.missingProperty("costCurrency", "costCurrency", reader),
        )
    }

    override fun toJson(writer: JsonWriter, info: AdjustAttributionInfo?) {
        // A null value never reaches this check if the adapter is wrapped with nullSafe, which
        // writes JSON null instead.
        if (info == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("tracker")
        stringAdapter.toJson(writer, info.tracker)
        writer.name("trackerName")
        stringAdapter.toJson(writer, info.trackerName)
        writer.name("trackerToken")
        stringAdapter.toJson(writer, info.trackerToken)
        writer.name("network")
        stringAdapter.toJson(writer, info.network)
        writer.name("campaign")
        stringAdapter.toJson(writer, info.campaign)
        writer.name("adgroup")
        stringAdapter.toJson(writer, info.adgroup)
        writer.name("creative")
        stringAdapter.toJson(writer, info.creative)
        writer.name("clickLabel")
        stringAdapter.toJson(writer, info.clickLabel)
        writer.name("adid")
        stringAdapter.toJson(writer, info.adid)
        writer.name("costType")
        stringAdapter.toJson(writer, info.costType)
        writer.name("costAmount")
        // Every value goes through the string adapter, so costAmount is written as a quoted string
        // even when it holds digits.
        stringAdapter.toJson(writer, info.costAmount)
        writer.name("costCurrency")
        stringAdapter.toJson(writer, info.costCurrency)
        writer.endObject()
    }

    /**
     * 43 is the label's length: 21 characters of "GeneratedJsonAdapter(", 21 of the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(AdjustAttributionInfo)") }
}
