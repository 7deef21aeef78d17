package com.quarera.core.model.remoteconfig

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes Item. id, title and previewURL must be present and non-null. raldaVo
 * may be absent but not null. startingPrice and raldaVoId may be absent or null.
 */
@Suppress("NullableBooleanElvis", "RedundantNullableReturnType", "RedundantVisibilityModifier", "RedundantExplicitType", "RedundantSamConstructor")
class ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Item>() {
    /**
     * Positions here are the branch numbers in fromJson's when; keep the two in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "previewURL", "startingPrice",
            "raldaVo", "raldaVoId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "startingPrice")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "raldaVo")

    /**
     * Cached after the first object without raldaVo. A race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Item>? = null

    override fun fromJson(reader: JsonReader): Item? {
        var id: String? = null
        var title: String? = null
        var previewURL: String? = null
        var startingPrice: String? = null
        // false matches Item's default. isDirty records whether the key was read.
        var raldaVo: Boolean = false
        var raldaVoId: String? = null

        var isDirty = false
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    previewURL = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("previewURL", "previewURL", reader)
                }
                3 -> {
                    startingPrice = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    raldaVo = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("raldaVo", "raldaVo", reader)
                    // Once raldaVo is known, no parameter needs its default and the
                    // primary constructor is called directly.
                    isDirty = true
                }
                5 -> {
                    raldaVoId = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: {"id":"a","title":"b","previewURL":"c"} takes the else branch, while adding
        // "raldaVo":true takes this one.
        return if (isDirty) {
            Item(id ?: throw Util.missingProperty("id", "id", reader),
                    title ?: throw Util.missingProperty("title", "title", reader),
                    previewURL ?: throw Util.missingProperty("previewURL", "previewURL", reader),
                    startingPrice,
                    raldaVo,
                    raldaVoId)
        } else {
            // The type list is Item's six parameters in order, then the Int mask and marker of
            // Kotlin's defaults constructor. Changing Item's parameters without updating this list
            // makes the lookup throw NoSuchMethodException.
            val localConstructor = constructorRef ?:
            Item::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.java, String::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }

            // Only raldaVo declares a default, so the set mask gives it false, the same
            // value the local holds on this path.
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    title ?: throw Util.missingProperty("title", "title", reader),
                    previewURL ?: throw Util.missingProperty("previewURL", "previewURL", reader),
                    startingPrice,
                    raldaVo,
                    raldaVoId,
                    -1,    // Mask of parameters left at their defaults.
                    null,       // DefaultConstructorMarker
            )
        }
    }

    /**
     * A null Item must go through nullSafe(). Nullable fields are passed as-is; the writer's
     * serializeNulls setting decides whether they appear as null.
     */
    override fun toJson(writer: JsonWriter, item: Item?) {
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, item.id)
        writer.name("title")
        stringAdapter.toJson(writer, item.title)
        writer.name("previewURL")
        stringAdapter.toJson(writer, item.previewURL)
        writer.name("startingPrice")
        nullableStringAdapter.toJson(writer, item.startingPrice)
        writer.name("raldaVo")
        booleanAdapter.toJson(writer, item.raldaVo)
        writer.name("raldaVoId")
        nullableStringAdapter.toJson(writer, item.raldaVoId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Item" + ")"
    }
}
