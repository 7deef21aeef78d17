/*
 * Reads and writes TiersDto as a JSON object with keys from, to and unitPrice, using Moshi
 * adapters resolved once per instance. fromJson gathers values into locals and records in a bit
 * mask whether to was seen. When to was seen, the data class constructor is called directly;
 * otherwise a reflectively found constructor that takes the mask is used, so Kotlin applies to's
 * declared default. That constructor is cached in constructorRef after the first lookup and reused
 * by later calls. toJson always writes all three keys.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TiersDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TiersDto>() {
    /**
     * Index order (from 0, to 1, unitPrice 2) must match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "from",
            "to",
            "unitPrice",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "from",
        )

    /**
     * Uses the boxed Integer type, so a JSON null decodes to null instead of failing as the
     * primitive int adapter would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(
            Int::class.javaObjectType,
            emptySet(),
            "to",
        )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(
            Double::class.java,
            emptySet(),
            "unitPrice",
        )

    @Volatile
    private var constructorRef: Constructor<TiersDto>? = null

    override fun fromJson(reader: JsonReader): TiersDto? {
        var from: Int? = null
        var to: Int? = null
        var unitPrice: Double? = null
        // Starts with every bit set (-1); a set bit tells the default-taking constructor to use
        // that parameter's declared default, and only bit 1, for to, is ever cleared.
        @Suppress("LocalVariableName")
        var mask_0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    from =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "from",
                                "from",
                                reader,
                            )
                }

                1 -> {
                    // Seeing the key at all, even with a JSON null, marks to as supplied, so an
                    // explicit null and an absent key take different constructor paths but both
                    // end as null.
                    to = nullableIntAdapter.fromJson(reader)
                    // clear the default bit of "to"
                    mask_0 = mask_0 and 0xfffffffd.toInt()
                }

                2 -> {
                    unitPrice =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "unitPrice",
                                "unitPrice",
                                reader,
                            )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Worked values: with to present, the mask is -1 with bit 1 (value 2) cleared, i.e.
        // 0xfffffffd, and the primary constructor runs. With to absent, the mask stays -1 and the
        // else branch lets the constructor fill in the default.
        return if (mask_0 == 0xfffffffd.toInt()) {
            TiersDto(
                from =
                    from ?: throw Util.missingProperty(
                        "from",
                        "from",
                        reader,
                    ),
                to = to,
                unitPrice =
                    unitPrice ?: throw Util.missingProperty(
                        "unitPrice",
                        "unitPrice",
                        reader,
                    ),
            )
        } else {
            // The parameter types mirror Kotlin's default-argument constructor: the three
            // properties, one Int mask covering them, then the marker. Changing TiersDto's
            // properties or defaults changes this signature.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: TiersDto::class.java
                    .getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        Double::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).apply {
                        this@TiersDtoJsonAdapter.constructorRef = this
                    }
            // Required values are checked before the call, so a missing from or unitPrice fails
            // here as in the direct branch; the marker argument is always null.
            localConstructor.newInstance(
                /* from = */from ?: throw Util.missingProperty("from", "from", reader),
                /* to = */
                to,
                /* unitPrice = */unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
                /* mask0 = */
                mask_0,
                /* constructorMarker = */null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: TiersDto?,
    ) {
        // Null cannot be written as an object; nullSafe() is the route for nullable output.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("from")
        intAdapter.toJson(writer, value.from)
        writer.name("to")
        // to is written even when null, through the nullable adapter, rather than being left out.
        nullableIntAdapter.toJson(
            writer,
            value.to,
        )
        writer.name("unitPrice")
        doubleAdapter.toJson(
            writer,
            value.unitPrice,
        )
        writer.endObject()
    }

    /**
     * Label for debugging only; not used in serialization.
     */
    override fun toString(): String = "GeneratedJsonAdapter(TiersDto)"
}
