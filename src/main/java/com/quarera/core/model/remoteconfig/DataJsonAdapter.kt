/*
 * Converts Data to and from a JSON object with Moshi, one key per constructor parameter. fromJson
 * walks the object once, routes each known key through a delegate adapter into a local and skips
 * unknown keys. It then builds Data through the primary constructor, or, when withBorder never
 * appeared, through the defaults constructor found by reflection and cached in constructorRef.
 * toJson writes the same twelve keys back in a fixed order. The delegate adapters are resolved
 * once from the Moshi instance at construction and serve both directions.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NullableBooleanElvis", "RedundantNullableReturnType", "RedundantVisibilityModifier", "RedundantExplicitType", "RedundantSamConstructor")
class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * Positions here are the indexes selectName returns, so the when branches in fromJson depend
     * on this exact order; inserting a name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "imageUrl", "btnLabel",
            "titleTextColor", "subtitleTextColor", "backgroundColor", "withBorder", "productName", "cells", "coupon", "items")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Shared by all seven optional string properties; what it returns is stored without a null
     * check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subtitle")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "withBorder")
    private val nullableListOfCellAdapter: JsonAdapter<List<Cell>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Cell::class.java), emptySet(), "cells")
    private val nullableCouponAdapter: JsonAdapter<Coupon?> = moshi.adapter(Coupon::class.java, emptySet(), "coupon")
    private val nullableListOfItemAdapter: JsonAdapter<List<Item>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java), emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<Data>? = null

    override fun fromJson(reader: JsonReader): Data? {
        var title: String? = null
        var subtitle: String? = null
        var imageUrl: String? = null
        var btnLabel: String? = null
        var titleTextColor: String? = null
        var subtitleTextColor: String? = null
        var backgroundColor: String? = null
        // Starts at false so the local always has a value; whether it reaches Data depends on
        // isDirty below.
        var withBorder: Boolean = false
        var productName: String? = null
        var cells: List<Cell>? = null
        var coupon: Coupon? = null
        var items: List<Item>? = null

        // Becomes true only when withBorder is read, and decides which constructor builds the
        // result.
        var isDirty = false
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for title fails here at once, while an absent title is only
                    // caught after the loop by missingProperty; a repeated key keeps its last
                    // value.
                    title = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> subtitle = nullableStringAdapter.fromJson(reader)
                2 -> imageUrl = nullableStringAdapter.fromJson(reader)
                3 -> btnLabel = nullableStringAdapter.fromJson(reader)
                4 -> titleTextColor = nullableStringAdapter.fromJson(reader)
                5 -> subtitleTextColor = nullableStringAdapter.fromJson(reader)
                6 -> backgroundColor = nullableStringAdapter.fromJson(reader)
                7 -> {
                    // withBorder may be missing but not null; a JSON null throws before isDirty is
                    // set.
                    withBorder = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("withBorder", "withBorder", reader)
                    isDirty = true
                }
                8 -> productName = nullableStringAdapter.fromJson(reader)
                9 -> {
                    cells = nullableListOfCellAdapter.fromJson(reader)
                }
                10 -> {
                    coupon = nullableCouponAdapter.fromJson(reader)
                }
                11 -> {
                    items = nullableListOfItemAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName then skipValue drops both halves of an unrecognised pair, so the
                    // loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }

        // Consumes the closing brace before any value is built, leaving the reader after this
        // object.
        reader.endObject()

        // Example: {"title":"Hi","withBorder":true} builds through the primary constructor with
        // the values read, while {"title":"Hi"} takes the else branch; both throw missingProperty
        // if title never appeared.
        return if (isDirty) {
            Data(title ?: throw Util.missingProperty("title", "title", reader), subtitle,
                    imageUrl, btnLabel, titleTextColor, subtitleTextColor, backgroundColor,
                    withBorder,
                    productName, cells, coupon, items)
        } else {
            // The parameter list mirrors Data's twelve properties plus the Int mask and marker
            // that Kotlin adds to a defaults constructor; if Data's parameters change, this lookup
            // must change with them or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor = constructorRef ?:
                            Data::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            String::class.java, Boolean::class.java, String::class.java, List::class.java,
                            Coupon::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }

            // A mask of -1 sets every bit, so each parameter that declares a default in Data
            // receives that default, and the passed value is used for the others.
            return localConstructor.newInstance(
                    title ?: throw Util.missingProperty("title", "title", reader),
                    subtitle,
                    imageUrl,
                    btnLabel,
                    titleTextColor,
                    subtitleTextColor,
                    backgroundColor,
                    withBorder,
                    productName,
                    cells,
                    coupon,
                    items,
                    -1,    // Mask of parameters left at their defaults.
                    null,       // DefaultConstructorMarker
            )
        }
    }

    /**
     * Writes all twelve names in the same order as options; whether null values come out as null
     * or are dropped follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, data: Data?) {
        // A null Data is rejected rather than written as JSON null; callers needing that wrap the
        // adapter with nullSafe().
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, data.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, data.subtitle)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, data.imageUrl)
        writer.name("btnLabel")
        nullableStringAdapter.toJson(writer, data.btnLabel)
        writer.name("titleTextColor")
        nullableStringAdapter.toJson(writer, data.titleTextColor)
        writer.name("subtitleTextColor")
        nullableStringAdapter.toJson(writer, data.subtitleTextColor)
        writer.name("backgroundColor")
        nullableStringAdapter.toJson(writer, data.backgroundColor)
        writer.name("withBorder")
        booleanAdapter.toJson(writer, data.withBorder)
        writer.name("productName")
        nullableStringAdapter.toJson(writer, data.productName)
        writer.name("cells")
        nullableListOfCellAdapter.toJson(writer, data.cells)
        writer.name("coupon")
        nullableCouponAdapter.toJson(writer, data.coupon)
        writer.name("items")
        nullableListOfItemAdapter.toJson(writer, data.items)
        writer.endObject()
    }

    /**
     * Names the adapter by its target type, which shows up in debugging and error output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Data" + ")"
    }
}
