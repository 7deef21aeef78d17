/*
 * Converts PageLayerDto to and from JSON with Moshi, handing each property to a child adapter
 * obtained from the Moshi instance at construction. Reading stores values in locals by the index
 * that selectName returns from options. It records which optional keys were seen in a bit mask. It
 * then builds the object through the primary constructor when every optional key was present, or
 * otherwise through the Kotlin defaults constructor found by reflection and cached in
 * constructorRef. Writing emits all twelve names in declaration order.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ReplaceJavaStaticMethodWithKotlinAnalog")
internal class PageLayerDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageLayerDto>() {
  /**
   * Key order sets the selectName indices used in fromJson, and each optional index n is also the
   * mask bit cleared for that key, so reordering or inserting a name means updating both.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "type", "position", "rotation", "label", "text", "url", "storageKey",
      "crop", "font", "lineHeight", "style", "colors",
    )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
  private val pageLayerPositionDtoAdapter: JsonAdapter<PageLayerPositionDto> =
    moshi.adapter(PageLayerPositionDto::class.java, emptySet(), "position")
  /**
   * This adapter serves both rotation and lineHeight, just as nullableStringAdapter serves label,
   * text, url and storageKey.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
    moshi.adapter(Float::class.javaObjectType, emptySet(), "rotation")
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "label")
  private val nullablePageLayerCropDtoAdapter: JsonAdapter<PageLayerCropDto?> =
    moshi.adapter(PageLayerCropDto::class.java, emptySet(), "crop")
  private val nullablePageLayerFontDtoAdapter: JsonAdapter<PageLayerFontDto?> =
    moshi.adapter(PageLayerFontDto::class.java, emptySet(), "font")
  private val nullablePageLayerStyleDtoAdapter: JsonAdapter<PageLayerStyleDto?> =
    moshi.adapter(PageLayerStyleDto::class.java, emptySet(), "style",)
  private val nullablePageLayerColorsDtoAdapter: JsonAdapter<PageLayerColorsDto?> =
    moshi.adapter(PageLayerColorsDto::class.java, emptySet(), "colors")

  /**
   * Cached reflective lookup of the defaults constructor; volatile makes a stored reference
   * visible to other threads, and concurrent first calls may each perform the lookup.
   */
  @Volatile private var constructorRef: Constructor<PageLayerDto>? = null

  override fun fromJson(reader: JsonReader): PageLayerDto {
    var type: String? = null
    var position: PageLayerPositionDto? = null
    var rotation: Float? = null
    var label: String? = null
    var text: String? = null
    var url: String? = null
    var storageKey: String? = null
    var crop: PageLayerCropDto? = null
    var font: PageLayerFontDto? = null
    var lineHeight: Float? = null
    var style: PageLayerStyleDto? = null
    var colors: PageLayerColorsDto? = null

    // A cleared bit marks an optional property that was present in the JSON
    var mask = -1
    // Starting from -1 sets all bits; bits 0 and 1 belong to type and position, which have no
    // defaults, so they are never cleared.
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key yields -1 and is skipped with its value; a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        -1 -> { reader.skipName(); reader.skipValue() }
        // A JSON null for a required property fails here with unexpectedNull, while an absent one
        // fails after the object closes with missingProperty.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> position = pageLayerPositionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "position", reader)
        // An explicit null still clears the bit because the key was present; rotation at index 2
        // clears bit 2 via 0xFFFFFFFB.
        2 -> { rotation = nullableFloatAdapter.fromJson(reader); mask = mask and 0xFFFFFFFB.toInt() }
        3 -> { label = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
        4 -> { text = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFEF.toInt() }
        5 -> { url = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFDF.toInt() }
        6 -> { storageKey = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFBF.toInt() }
        7 -> { crop = nullablePageLayerCropDtoAdapter.fromJson(reader); mask = mask and 0xFFFFFF7F.toInt() }
        8 -> { font = nullablePageLayerFontDtoAdapter.fromJson(reader); mask = mask and 0xFFFFFEFF.toInt() }
        9 -> { lineHeight = nullableFloatAdapter.fromJson(reader); mask = mask and 0xFFFFFDFF.toInt() }
        10 -> { style = nullablePageLayerStyleDtoAdapter.fromJson(reader); mask = mask and 0xFFFFFBFF.toInt() }
        11 -> { colors = nullablePageLayerColorsDtoAdapter.fromJson(reader); mask = mask and 0xFFFFF7FF.toInt() }
      }
    }
    reader.endObject()

    // Every optional property was present, so no defaults are needed
    if (mask == 0xFFFFF003.toInt()) {
      // Clearing bits 2 through 11 removes 0xFFC from all-ones, leaving 0xFFFFF003; if only
      // rotation is absent the mask is 0xFFFFF007 and the reflective path below runs instead.
      return PageLayerDto(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        rotation = rotation, label = label, text = text, url = url, storageKey = storageKey,
        crop = crop, font = font, lineHeight = lineHeight, style = style, colors = colors,
      )
    }

    // Otherwise the synthetic defaults constructor fills in the missing properties
    val localRef = constructorRef
      ?: PageLayerDto::class.java
        .getDeclaredConstructor(
          String::class.java, PageLayerPositionDto::class.java,
          Float::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, String::class.java,
          PageLayerCropDto::class.java, PageLayerFontDto::class.java,
          Float::class.javaObjectType, PageLayerStyleDto::class.java,
          PageLayerColorsDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        )
        .also { constructorRef = it }

    // The lookup lists the twelve properties in declaration order plus the int mask and a marker
    // slot, so it must track the data class exactly; the mask tells the constructor which
    // parameters take their defaults, and the marker is passed as null.
    return localRef.newInstance(
      type ?: throw Util.missingProperty("type", "type", reader),
      position ?: throw Util.missingProperty("position", "position", reader),
      rotation, label, text, url, storageKey,
      crop, font, lineHeight, style, colors,
      mask, null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: PageLayerDto?) {
    // A null DTO is rejected; callers that need nulls wrap this adapter with nullSafe().
    val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Every property is written, null or not; whether null ones appear in the output follows the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("type"); stringAdapter.toJson(writer, value.type)
    writer.name("position"); pageLayerPositionDtoAdapter.toJson(writer, value.position)
    writer.name("rotation"); nullableFloatAdapter.toJson(writer, value.rotation)
    writer.name("label"); nullableStringAdapter.toJson(writer, value.label)
    writer.name("text"); nullableStringAdapter.toJson(writer, value.text)
    writer.name("url"); nullableStringAdapter.toJson(writer, value.url)
    writer.name("storageKey"); nullableStringAdapter.toJson(writer, value.storageKey)
    writer.name("crop"); nullablePageLayerCropDtoAdapter.toJson(writer, value.crop)
    writer.name("font"); nullablePageLayerFontDtoAdapter.toJson(writer, value.font)
    writer.name("lineHeight"); nullableFloatAdapter.toJson(writer, value.lineHeight)
    writer.name("style"); nullablePageLayerStyleDtoAdapter.toJson(writer, value.style)
    writer.name("colors"); nullablePageLayerColorsDtoAdapter.toJson(writer, value.colors)
    writer.endObject()
  }

  override fun toString(): String = ("GeneratedJsonAdapter(" + "PageLayerDto" + ")")
}
