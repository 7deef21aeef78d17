/*
 * Reads and writes a GooglePayEntity as a JSON object with three nullable string fields. fromJson
 * records in a bitmask which of the three names appeared and skips unknown names. When all three
 * appeared it uses the plain constructor; otherwise it uses the reflective default-argument
 * constructor, which is looked up once and kept in constructorRef. toJson writes all three names
 * in a fixed order, whatever their values.
 */
package com.garvatro.tokenization.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GooglePayEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GooglePayEntity>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and those indices drive the when branches below;
     * any other name yields -1.
     */
    private val options = JsonReader.Options.of("signature", "protocolVersion", "signedMessage")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "signature")

    @Volatile
    private var constructorRef: Constructor<GooglePayEntity>? = null

    override fun fromJson(reader: JsonReader): GooglePayEntity? {
        var signature: String? = null
        var protocolVersion: String? = null
        var signedMessage: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the null replaces the default
                    // instead of falling back to it.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    protocolVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    signedMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, so all three names appeared; with only
        // "signature" present, mask0 is -2 and the default path runs.
        if (mask0 == -8) {
            return GooglePayEntity(
                signature = signature,
                protocolVersion = protocolVersion,
                signedMessage = signedMessage,
            )
        }
        // Missing properties fall back to their defaults through the synthetic constructor
        val localConstructor =
            this.constructorRef
                ?: GooglePayEntity::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // Each bit still set in mask0 tells the constructor to use that parameter's default, so
        // mask0 = -2 gives defaults for protocolVersion and signedMessage.
        return localConstructor.newInstance(signature, protocolVersion, signedMessage, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: GooglePayEntity?,
    ) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("signature")
        nullableStringAdapter.toJson(writer, value.signature)
        writer.name("protocolVersion")
        nullableStringAdapter.toJson(writer, value.protocolVersion)
        writer.name("signedMessage")
        nullableStringAdapter.toJson(writer, value.signedMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GooglePayEntity)"
}
