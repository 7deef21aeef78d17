/*
 * Reads and writes AttributionDto with Moshi. fromJson walks the object's keys through a fixed
 * options table, keeping each field in a local and clearing a mask bit for each defaulted property
 * it sees. Required properties fail on an explicit null while reading, and on absence after the
 * object ends. The mask then selects either the plain constructor or Kotlin's synthetic defaults
 * constructor, which is looked up by reflection once and cached.
 */
package com.quarera.services.remoteDatasource.attribution

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AttributionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AttributionDto>() {
    /**
     * selectName returns an index into this list, so case 0 in fromJson is market and case 5 is
     * referrer; reordering names here must reorder the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "market",
        "networkName",
        "campaignName",
        "tracker",
        "trackerName",
        "referrer"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "market")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "networkName")

    /**
     * Holds the reflective defaults constructor after its first lookup; concurrent first calls may
     * each look it up before one write lands.
     */
    @Volatile
    private var constructorRef: Constructor<AttributionDto>? = null

    override fun fromJson(reader: JsonReader): AttributionDto {
        reader.beginObject()

        // Every bit starts set; reading market, campaignName or tracker clears bit 0, 2 or 3, and
        // a bit left set makes the defaults constructor use that parameter's default.
        var mask = -1

        var market: String? = null
        var networkName: String? = null
        var campaignName: String? = null
        var tracker: String? = null
        var trackerName: String? = null
        var referrer: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    market = nullableStringAdapter.fromJson(reader)
                    // -2 clears bit 0; an explicit JSON null also clears it, so null is passed as
                    // given rather than defaulted.
                    mask = mask and -2
                }

                // A JSON null for a required field fails here, while a missing key is caught after
                // endObject; a repeated key overwrites the earlier value.
                1 -> networkName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "networkName",
                        "networkName",
                        reader
                    )

                2 -> {
                    campaignName = nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    tracker = nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }

                4 -> trackerName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "trackerName",
                        "trackerName",
                        reader
                    )

                5 -> referrer = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "referrer",
                        "referrer",
                        reader
                    )
            }
        }

        reader.endObject()

        if (networkName == null) {
            throw Util.missingProperty("networkName", "networkName", reader)
        }

        if (trackerName == null) {
            throw Util.missingProperty("trackerName", "trackerName", reader)
        }

        if (referrer == null) {
            throw Util.missingProperty("referrer", "referrer", reader)
        }

        // Every defaulted property was present, so the primary constructor can be used directly.
        return if (mask == -14) {
            AttributionDto(
                market,
                networkName,
                campaignName,
                tracker,
                trackerName,
                referrer
            )
        } else {
            // At least one of bits 0, 2, 3 is still set: JSON lacking only tracker gives -1 & -2 &
            // -5 = -6, which leaves bit 3 set, so tracker takes its default.
            val localConstructor: Constructor<AttributionDto> = constructorRef ?: AttributionDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(
                market,
                networkName,
                campaignName,
                tracker,
                trackerName,
                referrer,
                mask,
                null
            )
        }
    }

    /**
     * Writes all six keys in declaration order; null values for market, campaignName or tracker
     * are kept or dropped according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AttributionDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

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

    /**
     * 36 is the exact length of GeneratedJsonAdapter(AttributionDto), so the builder never grows.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("AttributionDto").append(')')
        }
}
