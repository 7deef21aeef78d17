/*
 * Converts PageLayerStyleDto to and from JSON, where alignment is required and textTransform may
 * be absent, null or a string. fromJson records in a bit mask whether textTransform appeared. If
 * it did, the ordinary constructor is called. Otherwise a reflective constructor that applies the
 * Kotlin default is looked up once, cached in constructorRef and reused on later calls.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.catalog.domain.LayerAlignment
import java.lang.reflect.Constructor

class PageLayerStyleDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLayerStyleDto>() {
        /**
         * Volatile so that a constructor found on one thread is visible to others. Two racing
         * threads may both do the lookup, and either result works because both refer to the same
         * constructor.
         */
        @Volatile
        private var constructorRef: Constructor<PageLayerStyleDto>? = null

        private val options: JsonReader.Options =
                JsonReader.Options.of(
                        "alignment",
                        "textTransform",
                )

        private val layerAlignmentTypeAdapter: JsonAdapter<LayerAlignment> =
                moshi.adapter(LayerAlignment::class.java, emptySet(), "alignment")

        /**
         * Nullable, so a JSON null for textTransform is stored as null rather than rejected.
         */
        private val nullableStringAdapter: JsonAdapter<String?> =
                moshi.adapter(String::class.java, emptySet(), "textTransform")

        override fun fromJson(reader: JsonReader): PageLayerStyleDto {
                var alignment: LayerAlignment? = null
                        var textTransform: String? = null
                        // Bit 1 is cleared once textTransform has been read.
                        var mask0 = -1

                        reader.beginObject()
                        while (reader.hasNext()) {
                                when (reader.selectName(options)) {
                                        0 -> alignment = layerAlignmentTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment", "alignment", reader)
                                                1 -> {
                                                        textTransform = nullableStringAdapter.fromJson(reader)
                                                        // As an Int, 0xfffffffd is -3: every bit set except
                                                        // bit 1 (value 2), which is the bit for the second
                                                        // constructor parameter.
                                                        mask0 = mask0 and 0xfffffffd.toInt()
                                                }
                                                        -1 -> {
                                                                // Unknown name, skip it.
                                                                reader.skipName()
                                                                        reader.skipValue()
                                                        }
                                }
                        }
                        reader.endObject()
                        // The mask equals -3 only when textTransform was present, even as null.
                        // Every value is then known and the plain constructor suffices; for
                        // example, an object with "textTransform": null takes this path.
                        if (mask0 == 0xfffffffd.toInt()) {
                                return PageLayerStyleDto(
                                        alignment = alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
                                        textTransform = textTransform,
                                        )
                        }
                        // Absent values take their defaults through the synthetic default-arguments constructor.
                        val localConstructor: Constructor<PageLayerStyleDto> =
                                this.constructorRef
                                        ?: PageLayerStyleDto::class.java.getDeclaredConstructor(
                                                LayerAlignment::class.java,
                                                String::class.java,
                                                Int::class.javaPrimitiveType,
                                                Util.DEFAULT_CONSTRUCTOR_MARKER,
                                        ).also { this.constructorRef = it }
                        // With only alignment present, mask0 is still -1. Its set bit 1 tells the
                        // constructor to apply the default for textTransform, and the trailing
                        // null fills the marker parameter.
                        return localConstructor.newInstance(
                                        alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
                                        textTransform,
                                        mask0,
                                        null,
                                        )
                }

        override fun toJson(writer: JsonWriter, value_: PageLayerStyleDto?) {
                if (value_ == null) {
                        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                        writer.name("alignment")
                        layerAlignmentTypeAdapter.toJson(writer, value_.alignment)
                        // With the writer's default settings, a null textTransform causes this key
                        // to be left out; a writer with serializeNulls enabled writes it as null.
                        writer.name("textTransform")
                        nullableStringAdapter.toJson(writer, value_.textTransform)
                        writer.endObject()
        }

                override fun toString(): String = "GeneratedJsonAdapter(PageLayerStyleDto)"
        }
