/*
 * Converts a TokenDataEntity to and from a JSON object with a single "cvv" string. fromJson
 * rejects an explicit null and tracks in bit 0 of a mask whether "cvv" appeared. When it did not,
 * fromJson calls the reflective default-argument constructor so the entity's own default applies;
 * that constructor is looked up once and kept in constructorRef. toJson always writes "cvv" back.
 */
package com.garvatro.tokenization.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TokenDataEntityJsonAdapter(moshi: Moshi) : JsonAdapter<TokenDataEntity>() {
    private val options = JsonReader.Options.of("cvv")

    /**
     * A JSON null read through this adapter comes back as null and is rejected in fromJson, not
     * replaced by the default.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "cvv")

    @Volatile
    private var constructorRef: Constructor<TokenDataEntity>? = null

    override fun fromJson(reader: JsonReader): com.garvatro.tokenization.entity.TokenDataEntity {
        var cvv: String? = null
        // A cleared bit marks that "cvv" was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cvv =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "cvv",
                                "cvv", reader,
                            )
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning "cvv" appeared; bit 0 is cleared only after a
        // non-null value is stored, which is why the cast to String holds.
        if (mask0 == -2) {
            return com.garvatro.tokenization.entity.TokenDataEntity(
                cvv = cvv as String,
            )
        }
        // A missing "cvv" falls back to its default through the synthetic constructor
        val localConstructor =
            this.constructorRef
                ?: TokenDataEntity::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // Reached only when "cvv" was absent, so cvv is null and mask0 is -1; the set bit 0 tells
        // the constructor to use the empty default instead of the passed null.
        return localConstructor.newInstance(cvv, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: com.garvatro.tokenization.entity.TokenDataEntity?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("cvv")
        stringAdapter.toJson(writer, value.cvv)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TokenDataEntity)"
}
