/*
 * Reads and writes SpecsFileModel as a JSON object of nine keys, reusing one adapter per value
 * type: a boxed Int adapter serves both repeat counts and a primitive one serves pageCount.
 * fromJson gathers values in local variables and builds the model with named arguments after
 * endObject. As a result, a required key that is absent is reported only once the whole object has
 * been consumed, whereas an explicit null for a required key throws as soon as it is read. The
 * nested objects size, borders and dpi go through their own adapters.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SpecsFileModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpecsFileModel>() {
    /**
     * The order fixes the index selectName returns: "editMode" is 6 and "bleedSize" is 8, matching
     * the when branches below, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("size", "borders",
        "repeatHorizontal", "repeatVertical", "supportedOrientations", "dpi", "editMode",
        "pageCount", "bleedSize")

    private val sizeFileModelAdapter: JsonAdapter<SizeFileModel> =
        moshi.adapter(SizeFileModel::class.java, emptySet(), "size")

    private val nullableBordersFileModelAdapter: JsonAdapter<BordersFileModel?> =
        moshi.adapter(BordersFileModel::class.java, emptySet(), "borders")

    /**
     * Int::class.javaObjectType asks for the boxed Integer, so a JSON null reads as null; this
     * adapter is shared by repeatHorizontal and repeatVertical.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "repeatHorizontal")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "supportedOrientations")

    private val dpiFileModelAdapter: JsonAdapter<DpiFileModel> =
        moshi.adapter(DpiFileModel::class.java, emptySet(), "dpi")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "editMode")

    /**
     * Primitive int for pageCount, which must be present and non-null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "pageCount")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "bleedSize")

    override fun fromJson(reader: JsonReader): SpecsFileModel {
        var size: SizeFileModel? = null
        var borders: BordersFileModel? = null
        var repeatHorizontal: Int? = null
        var repeatVertical: Int? = null
        var supportedOrientations: List<String>? = null
        var dpi: DpiFileModel? = null
        var editMode: String? = null
        var pageCount: Int? = null
        var bleedSize: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> size = sizeFileModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                // The three nullable keys skip the null check, so an absent or null value leaves
                // them null.
                1 -> borders = nullableBordersFileModelAdapter.fromJson(reader)
                2 -> repeatHorizontal = nullableIntAdapter.fromJson(reader)
                3 -> repeatVertical = nullableIntAdapter.fromJson(reader)
                // An empty array passes and becomes an empty list; only null or absence fails.
                4 -> supportedOrientations = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportedOrientations", "supportedOrientations", reader)
                5 -> dpi = dpiFileModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dpi", "dpi", reader)
                6 -> editMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editMode", "editMode", reader)
                7 -> pageCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageCount", "pageCount", reader)
                8 -> bleedSize = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bleedSize", "bleedSize", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object carrying every key except "dpi" parses all the other values and
        // then throws missingProperty for dpi here.
        return SpecsFileModel(
            size = size ?: throw Util.missingProperty("size", "size", reader),
            borders = borders,
            repeatHorizontal = repeatHorizontal,
            repeatVertical = repeatVertical,
            supportedOrientations = supportedOrientations ?: throw Util.missingProperty("supportedOrientations", "supportedOrientations", reader),
            dpi = dpi ?: throw Util.missingProperty("dpi", "dpi", reader),
            editMode = editMode ?: throw Util.missingProperty("editMode", "editMode", reader),
            pageCount = pageCount ?: throw Util.missingProperty("pageCount", "pageCount", reader),
            bleedSize = bleedSize ?: throw Util.missingProperty("bleedSize", "bleedSize", reader))
    }

    override fun toJson(writer: JsonWriter, value: SpecsFileModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("size")
        sizeFileModelAdapter.toJson(writer, value.size)
        writer.name("borders")
        // Nullable values are passed through as they are, so the writer decides how a null borders
        // or repeat count is emitted.
        nullableBordersFileModelAdapter.toJson(writer, value.borders)
        writer.name("repeatHorizontal")
        nullableIntAdapter.toJson(writer, value.repeatHorizontal)
        writer.name("repeatVertical")
        nullableIntAdapter.toJson(writer, value.repeatVertical)
        writer.name("supportedOrientations")
        listOfStringAdapter.toJson(writer, value.supportedOrientations)
        writer.name("dpi")
        dpiFileModelAdapter.toJson(writer, value.dpi)
        writer.name("editMode")
        stringAdapter.toJson(writer, value.editMode)
        writer.name("pageCount")
        intAdapter.toJson(writer, value.pageCount)
        writer.name("bleedSize")
        doubleAdapter.toJson(writer, value.bleedSize)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SpecsFileModel)"
}
