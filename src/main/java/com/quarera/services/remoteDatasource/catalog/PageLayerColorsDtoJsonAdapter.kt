package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Converts PageLayerColorsDto. Brightness, contrast and saturation share one float adapter, while
 * filter has its own nullable adapter.
 */
class PageLayerColorsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLayerColorsDto>() {
    private val options = JsonReader.Options.of("brightness", "contrast", "saturation", "filter")

    private val floatAdapter = moshi.b<Float>(Float::class.java, emptySet(), "brightness")

    private val nullablePageLayerFilterDtoAdapter =
        moshi.b<PageLayerFilterDto?>(
            PageLayerFilterDto::class.java,
            emptySet(),
            "filter",
        )

    override fun toString() = "GeneratedJsonAdapter(PageLayerColorsDto)"

    override fun fromJson(reader: JsonReader): PageLayerColorsDto {
        reader.i()
        var brightness: Float? = null
        var contrast: Float? = null
        var saturation: Float? = null
        var filter: PageLayerFilterDto? = null
        while (reader.C()) {
            when (reader.o0(options)) {
                -1 -> {
                    reader.q0()
                    reader.r0()
                }

                // Each adjustment must be non-null. No range is checked, so any float read is kept
                // as is.
                0 -> brightness = floatAdapter.fromJson(reader) ?: throw Util.m("brightness", "brightness", reader)
                1 -> contrast = floatAdapter.fromJson(reader) ?: throw Util.m("contrast", "contrast", reader)
                2 -> saturation = floatAdapter.fromJson(reader) ?: throw Util.m("saturation", "saturation", reader)
                // There is no null check here, so an explicit null and an absent filter both end
                // up as null.
                3 -> filter = nullablePageLayerFilterDtoAdapter.fromJson(reader)
            }
        }
        reader.r()
        // Each of the three floats throws here if it never appeared. Filter needs no such check.
        return PageLayerColorsDto(
            brightness = brightness ?: throw Util.g("brightness", "brightness", reader),
            contrast = contrast ?: throw Util.g("contrast", "contrast", reader),
            saturation = saturation ?: throw Util.g("saturation", "saturation", reader),
            filter = filter,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PageLayerColorsDto?,
    ) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.i()
        writer.E("brightness")
        floatAdapter.toJson(writer, value_.brightness)
        writer.E("contrast")
        floatAdapter.toJson(writer, value_.contrast)
        writer.E("saturation")
        floatAdapter.toJson(writer, value_.saturation)
        // The filter name is always written, even when filter is null.
        writer.E("filter")
        nullablePageLayerFilterDtoAdapter.toJson(writer, value_.filter)
        writer.v()
    }
}
