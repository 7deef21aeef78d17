/*
 * Converts SpecsDto to and from a JSON object with seven fixed keys, handing each property to a
 * Moshi adapter that is looked up once when this adapter is built. fromJson streams the object key
 * by key and matches each name against options by index. It keeps the latest value for each key in
 * a local variable and builds SpecsDto only after the object has closed. A required key that is
 * absent or holds a JSON null fails, while borders alone may be missing or null. toJson writes the
 * same seven keys back in the order of options.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SpecsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpecsDto>() {
    /**
     * Each position here is the number tested in fromJson's when branches (size is 0, bleedSize is
     * 6), so adding or reordering a name means renumbering those branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "size",
            "borders",
            "supportedOrientations",
            "dpi",
            "editMode",
            "pageCount",
            "bleedSize",
        )

    /**
     * Typed as non-null, so a null it returns is turned into an error in fromJson rather than
     * stored.
     */
    private val sizeDtoAdapter: JsonAdapter<SizeDto> =
        moshi.adapter<SizeDto>(
            SizeDto::class.java,
            emptySet(),
            "size",
        )

    /**
     * Typed as nullable, so a JSON null for borders is kept as null instead of being rejected like
     * the other nested objects.
     */
    private val nullableBordersDtoAdapter: JsonAdapter<BordersDto?> =
        moshi.adapter<BordersDto?>(
            BordersDto::class.java,
            emptySet(),
            "borders",
        )

    /**
     * Built from a parameterized List<String> type because List::class.java alone would lose the
     * String element type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "supportedOrientations",
        )

    private val dpiDtoAdapter: JsonAdapter<DpiDto> =
        moshi.adapter<DpiDto>(
            DpiDto::class.java,
            emptySet(),
            "dpi",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "editMode",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "pageCount",
        )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(
            Double::class.java,
            emptySet(),
            "bleedSize",
        )

    /**
     * Each local starts as null, so after the loop null means the key never appeared. A key seen
     * twice keeps its last value, e.g. "pageCount":2 followed by "pageCount":3 ends with 3.
     */
    override fun fromJson(reader: JsonReader): SpecsDto? {
        var size: SizeDto? = null
        var borders: BordersDto? = null
        var supportedOrientations: List<String>? = null
        var dpi: DpiDto? = null
        var editMode: String? = null
        var pageCount: Int? = null
        var bleedSize: Double? = null
        // beginObject fails unless the next token opens an object, so a top-level array or null is
        // not accepted.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option's index, or -1 for a name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here fails at once with an exception naming size, before any
                    // later key is read.
                    size =
                        sizeDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "size",
                                "size",
                                reader,
                            )
                }

                1 -> {
                    // No null check, so both an explicit null and an absent borders key leave
                    // borders null in the result.
                    borders = nullableBordersDtoAdapter.fromJson(reader)
                }

                2 -> {
                    supportedOrientations =
                        listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "supportedOrientations",
                                "supportedOrientations",
                                reader,
                            )
                }

                3 -> {
                    dpi =
                        dpiDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "dpi",
                                "dpi",
                                reader,
                            )
                }

                4 -> {
                    editMode =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "editMode",
                                "editMode",
                                reader,
                            )
                }

                5 -> {
                    pageCount =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "pageCount",
                                "pageCount",
                                reader,
                            )
                }

                6 -> {
                    bleedSize =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "bleedSize",
                                "bleedSize",
                                reader,
                            )
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must come before
                    // skipValue, which discards the whole value including nested structure;
                    // unknown keys are thereby ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks, so a missing key is reported only after
        // the whole object has been consumed.
        reader.endObject()
        // A required local that is still null here means its key never appeared, since an explicit
        // null already failed in the loop. The checks run in argument order, so with both size and
        // dpi absent, the error names size.
        return SpecsDto(
            size =
                size ?: throw Util.missingProperty(
                    "size",
                    "size",
                    reader,
                ),
            borders = borders,
            supportedOrientations =
                supportedOrientations ?: throw Util.missingProperty(
                    "supportedOrientations",
                    "supportedOrientations",
                    reader,
                ),
            dpi =
                dpi ?: throw Util.missingProperty(
                    "dpi",
                    "dpi",
                    reader,
                ),
            editMode =
                editMode ?: throw Util.missingProperty(
                    "editMode",
                    "editMode",
                    reader,
                ),
            pageCount =
                pageCount ?: throw Util.missingProperty(
                    "pageCount",
                    "pageCount",
                    reader,
                ),
            bleedSize =
                bleedSize ?: throw Util.missingProperty(
                    "bleedSize",
                    "bleedSize",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SpecsDto?,
    ) {
        // A null SpecsDto cannot be written as an object; callers that need null output go through
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        // Keys are written unconditionally, in the same order as options, whatever order they were
        // read in.
        writer.name("size")
        sizeDtoAdapter.toJson(writer, value.size)
        // value.borders may be null; its nullable adapter passes that case to the writer instead
        // of rejecting it.
        writer.name("borders")
        nullableBordersDtoAdapter.toJson(
            writer,
            value.borders,
        )
        writer.name("supportedOrientations")
        listOfStringAdapter.toJson(
            writer,
            value.supportedOrientations,
        )
        writer.name("dpi")
        dpiDtoAdapter.toJson(writer, value.dpi)
        writer.name("editMode")
        stringAdapter.toJson(
            writer,
            value.editMode,
        )
        writer.name("pageCount")
        intAdapter.toJson(
            writer,
            value.pageCount,
        )
        writer.name("bleedSize")
        doubleAdapter.toJson(
            writer,
            value.bleedSize,
        )
        writer.endObject()
    }

    /**
     * Only a label for logging and debugging; it plays no part in reading or writing.
     */
    override fun toString(): String = "GeneratedJsonAdapter(SpecsDto)"
}
