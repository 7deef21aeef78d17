/*
 * Converts TiersDomainModel to and from a JSON object with the keys from, to and unitPrice. Moshi
 * adapters for int, nullable Int and double are built once per instance. fromJson walks the
 * object's keys, keeps the last value seen for each key, and records in mask0 whether to appeared.
 * If to appeared, the plain constructor is called; otherwise a cached reflective constructor that
 * applies the default for to is used. toJson writes the three keys in a fixed order.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TiersDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<TiersDomainModel>() {
    /**
     * selectName returns the index of a matching key: 0 for from, 1 for to and 2 for unitPrice, or
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "unitPrice")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "from")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.java, emptySet(), "to")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(java.lang.Double.TYPE, emptySet(),
            "unitPrice")
    /**
     * Filled lazily on the first object that lacks to. It is volatile so a constructor cached by
     * one thread is seen by others, though two threads that both read it as null may each look it
     * up.
     */
    @Volatile
    private var constructorRef: Constructor<TiersDomainModel>? = null

    override fun fromJson(reader: JsonReader): TiersDomainModel {
        reader.beginObject()
        // Starts with all bits set; only bit 1 (value 2) is ever cleared, and that marks that to
        // was read.
        var mask0 = -1
        var from: Int? = null
        var to: Int? = null
        var unitPrice: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    from = intAdapter.fromJson(reader)
                    if (from != null) {
                        continue
                    } else {
                        throw Util.unexpectedNull("from", "from", reader)
                    }
                }
                1 -> {
                    // An explicit JSON null is stored as null and still counts as present, so it
                    // replaces the default.
                    to = nullableIntAdapter.fromJson(reader)
                    // Clear the "to" bit: the value was present in the JSON
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    unitPrice = doubleAdapter.fromJson(reader)
                    if (unitPrice != null) {
                        continue
                    } else {
                        throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Example: -1 and 2.inv() gives -3, so this branch runs only when to appeared; a missing
        // from or unitPrice still throws here.
        if (mask0 == -3) {
            if (from == null) {
                throw Util.missingProperty("from", "from", reader)
            } else {
                if (unitPrice != null) {
                    return TiersDomainModel(from, to, unitPrice)
                } else {
                    throw Util.missingProperty("unitPrice", "unitPrice", reader)
                }
            }
        } else {
            // Missing optional values are filled in by the defaults constructor
            var localConstructor: Constructor<TiersDomainModel>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = TiersDomainModel::class.java.getDeclaredConstructor(Integer.TYPE,
                        Integer::class.java, java.lang.Double.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            if (from == null) {
                throw Util.missingProperty("from", "from", reader)
            } else if (unitPrice == null) {
                throw Util.missingProperty("unitPrice", "unitPrice", reader)
            } else {
                // mask0 makes the constructor use the default for "to". The marker argument is
                // always null.
                return localConstructor.newInstance(from, to, unitPrice, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: TiersDomainModel?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("from")
        intAdapter.toJson(writer, value_.from)
        writer.name("to")
        // A null to is handed to the nullable adapter rather than skipped here.
        nullableIntAdapter.toJson(writer, value_.to)
        writer.name("unitPrice")
        doubleAdapter.toJson(writer, value_.unitPrice)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of GeneratedJsonAdapter(TiersDomainModel): 21 + 16 + 1.
        val stringBuilder = StringBuilder(38)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append("TiersDomainModel")
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
