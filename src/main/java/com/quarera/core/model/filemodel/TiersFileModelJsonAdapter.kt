/*
 * Reads and writes a TiersFileModel as a JSON object with the keys from, to and unitPrice.
 * fromJson collects each key into a local variable and rejects an explicit null for from or
 * unitPrice. It also tracks in a bit mask whether to appeared. When to was present it calls the
 * constructor directly; otherwise it looks up and caches the synthetic defaults constructor, so
 * TiersFileModel supplies its own value for to. toJson writes all three keys in a fixed order.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TiersFileModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TiersFileModel>() {
    /**
     * The position of each key fixes the index selectName returns below: from is 0, to is 1 and
     * unitPrice is 2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("from", "to", "unitPrice")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "from")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "to")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "unitPrice")

    /**
     * Holds the reflected defaults constructor after its first lookup. It is volatile so a
     * reference stored by one thread is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TiersFileModel>? = null

    override fun fromJson(reader: JsonReader): TiersFileModel {
        var from: Int? = null
        var to: Int? = null
        var unitPrice: Double? = null
        // A set bit marks a parameter that falls back to its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    from = intAdapter.fromJson(reader)
                    if (from == null) {
                        throw Util.unexpectedNull("from", "from", reader)
                    }
                }

                1 -> {
                    to = nullableIntAdapter.fromJson(reader)
                    // Clears bit 1 (0xfffffffd is all ones except that bit), which marks to as
                    // given. An explicit JSON null also lands here, so it produces null rather
                    // than the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    unitPrice = doubleAdapter.fromJson(reader)
                    if (unitPrice == null) {
                        throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Only the bit for to is ever cleared, so this equality holds exactly when to appeared.
        // For example, {"from":1,"unitPrice":2.5} leaves mask0 at -1 and takes the reflective
        // branch.
        if (mask0 == 0xfffffffd.toInt()) {
            return TiersFileModel(
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to,
                unitPrice = unitPrice ?: throw
                Util.missingProperty("unitPrice", "unitPrice", reader)
            )
        } else {
            // The parameter types mirror the Kotlin defaults constructor: the three properties,
            // then the Int mask, then the marker, which is passed as null below.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TiersFileModel> = this.constructorRef ?:
                    TiersFileModel::class.java.getDeclaredConstructor(Int::class.java, Int::class.javaObjectType,
                Double::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                from ?: throw Util.missingProperty("from", "from", reader),
                to,
                unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TiersFileModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        intAdapter.toJson(writer, value_.from)
        writer.name("to")
        nullableIntAdapter.toJson(writer, value_.to)
        writer.name("unitPrice")
        doubleAdapter.toJson(writer, value_.unitPrice)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact output length: 21 for the prefix, 14 for the name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("TiersFileModel").append(')') }
}
