/*
 * Converts AttributionDomainModel to and from a JSON object. fromJson reads names in any order and
 * matches each one against the options table to pick a field. It records in a bit mask which of
 * the three defaultable fields arrived. When all three arrived it calls the primary constructor;
 * otherwise it calls the Kotlin defaults constructor, looked up by reflection and cached, and
 * passes the mask so that absent fields get their declared defaults. toJson writes all six fields
 * in declaration order.
 */
package com.quarera.core.model.attribution

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi [JsonAdapter] for [AttributionDomainModel]. A `null` JSON value for a required field
 * fails with an unexpected-null error, a missing required field with a missing-property error.
 */
class AttributionDomainModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttributionDomainModel>() {
    /**
     * selectName returns a name's index in this list, so this order must match the branch numbers
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "market", "networkName", "campaignName", "tracker", "trackerName", "referrer"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "market")

    /**
     * Used for the three non-null fields; the callers turn a null result from it into an
     * unexpected-null error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "networkName")

    @Volatile
    private var constructorRef: Constructor<AttributionDomainModel>? = null

    override fun fromJson(reader: JsonReader): AttributionDomainModel {
        reader.beginObject()

        var market: String? = null
        var networkName: String? = null
        var campaignName: String? = null
        var tracker: String? = null
        var trackerName: String? = null
        var referrer: String? = null

        // A bit is cleared for each optional property read from JSON; properties whose bit
        // stays set get their constructor default.
        var mask0 = -1

        // Bits 0, 2 and 3 of mask0 stand for market, campaignName and tracker, matching their
        // parameter positions. Bits 1, 4 and 5 stay set because those fields have no default.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Nullable field: null JSON is allowed.
                    market = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // A present but null value fails at once; a field that never appears is caught
                // only after endObject.
                1 -> networkName =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "networkName",
                            "networkName",
                            reader
                        )
                2 -> {
                    // Nullable field: null JSON is allowed.
                    campaignName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // Nullable field: null JSON is allowed.
                    tracker = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> trackerName =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "trackerName",
                            "trackerName",
                            reader
                        )
                5 -> referrer =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "referrer",
                            "referrer",
                            reader
                        )
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    // The value must be consumed as well, or the next selectName would land on it
                    // instead of on a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All optional properties were present: no defaults needed, use the primary constructor.
        if (mask0 == -14) {
            // -1 with bits 0, 2 and 3 cleared is ...11110010, which is -14. Required fields are
            // still checked here because the mask does not track them.
            if (networkName == null) {
                throw Util.missingProperty("networkName", "networkName", reader)
            }
            if (trackerName == null) {
                throw Util.missingProperty("trackerName", "trackerName", reader)
            }
            if (referrer == null) {
                throw Util.missingProperty("referrer", "referrer", reader)
            }
            return AttributionDomainModel(
                market,
                networkName,
                campaignName,
                tracker,
                trackerName,
                referrer
            )
        }

        // Synthetic defaults constructor: 6 properties, the mask and the constructor marker
        val localConstructor = constructorRef ?: AttributionDomainModel::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Example: JSON with market and tracker but no campaignName leaves mask0 = -1 & ~1 & ~8 =
        // -10. Bit 2 stays set, so the constructor below gives campaignName its default of null.
        if (networkName == null) {
            throw Util.missingProperty("networkName", "networkName", reader)
        }
        if (trackerName == null) {
            throw Util.missingProperty("trackerName", "trackerName", reader)
        }
        if (referrer == null) {
            throw Util.missingProperty("referrer", "referrer", reader)
        }
        // The trailing null fills the constructor-marker parameter that the defaults constructor
        // requires as its last argument.
        return localConstructor.newInstance(
            market,
            networkName,
            campaignName,
            tracker,
            trackerName,
            referrer,
            mask0,
            null
        )
    }

    /**
     * Throws on a null value rather than writing JSON null; nullSafe() wraps the adapter to allow
     * that. Whether null optional fields appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: AttributionDomainModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("market")
        nullableStringAdapter.toJson(writer, value.market)
        writer.name("networkName")
        stringAdapter.toJson(writer, value.networkName)
        writer.name("campaignName")
        nullableStringAdapter.toJson(writer, value.campaignName)
        writer.name("tracker")
        nullableStringAdapter.toJson(writer, value.tracker)
        writer.name("trackerName")
        stringAdapter.toJson(writer, value.trackerName)
        writer.name("referrer")
        stringAdapter.toJson(writer, value.referrer)
        writer.endObject()
    }

    /**
     * Capacity 44 is the exact length of the text produced: 20 + 1 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter").append('(').append("AttributionDomainModel").append(')')
    }
}
