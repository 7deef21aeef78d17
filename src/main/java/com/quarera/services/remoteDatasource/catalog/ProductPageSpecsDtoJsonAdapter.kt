/*
 * Converts a product page's specs between JSON objects and ProductPageSpecsDto using Moshi. The
 * constructor asks the Moshi instance for one delegate adapter per property type, and fromJson and
 * toJson hand each property's value to its delegate. Reading matches each key against the options
 * table and keeps the value in a local. The DTO is built only after the object closes, so keys may
 * come in any order. Six properties (size, dpi, supportedOrientations, editMode, pageCount,
 * bleedSize) must be present and non-null; the other six may be missing or null.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.internal.Util
import app.catalog.domain.EditMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProductPageSpecsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductPageSpecsDto>() {
  /**
   * The position of each key here is the index selectName returns, and the when branches in
   * fromJson match on those indices. Adding, removing or reordering a key means renumbering the
   * branches to match; for example, "editMode" is index 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("size", "borders", "dpi",
      "repeatHorizontal", "repeatVertical", "supportedOrientations", "previewOverlays",
      "augmentedReality", "editMode", "pageCount", "bleedSize", "variantInfo")

  /**
   * The last argument to each lookup is the property name, which Moshi puts in its error message
   * if it cannot find an adapter for the type.
   */
  private val productPageSizeDtoAdapter: JsonAdapter<ProductPageSizeDto> =
      moshi.adapter(ProductPageSizeDto::class.java, emptySet(), "size")

  private val nullableProductPageBordersDtoAdapter: JsonAdapter<ProductPageBordersDto?> =
      moshi.adapter(ProductPageBordersDto::class.java, emptySet(), "borders")

  private val productPageDpiDtoAdapter: JsonAdapter<ProductPageDpiDto> =
      moshi.adapter(ProductPageDpiDto::class.java, emptySet(), "dpi")

  /**
   * Shared by repeatHorizontal and repeatVertical. The boxed Integer type yields null for a JSON
   * null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "repeatHorizontal")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "supportedOrientations")

  private val nullableProductPagePreviewOverlaysDtoAdapter:
      JsonAdapter<ProductPagePreviewOverlaysDto?> =
      moshi.adapter(ProductPagePreviewOverlaysDto::class.java, emptySet(), "previewOverlays")

  private val nullableProductPageAugmentedRealityDtoAdapter:
      JsonAdapter<ProductPageAugmentedRealityDto?> =
      moshi.adapter(ProductPageAugmentedRealityDto::class.java, emptySet(), "augmentedReality")

  private val editModeAdapter: JsonAdapter<EditMode> = moshi.adapter(EditMode::class.java, emptySet(),
      "editMode")

  /**
   * pageCount and bleedSize are required, so they use the primitive int and float types, and a
   * JSON null for either ends in an exception.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "pageCount")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "bleedSize")

  private val nullableProductPageVariantInfoDtoAdapter:
      JsonAdapter<ProductPageVariantInfoDto?> =
      moshi.adapter(ProductPageVariantInfoDto::class.java, emptySet(), "variantInfo")

  /**
   * The capacity 41 is the exact length of the appended text (21 + 19 + 1 characters), so the
   * builder never has to grow.
   */
  override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(ProductPageSpecsDto)") }

  override fun fromJson(reader: JsonReader): ProductPageSpecsDto {
    reader.beginObject()
    // Every property starts as null, so after the loop a null means the key never appeared; the
    // required ones are checked when the DTO is built.
    var size: ProductPageSizeDto? = null
    var borders: ProductPageBordersDto? = null
    var dpi: ProductPageDpiDto? = null
    var repeatHorizontal: Int? = null
    var repeatVertical: Int? = null
    var supportedOrientations: List<String>? = null
    var previewOverlays: ProductPagePreviewOverlaysDto? = null
    var augmentedReality: ProductPageAugmentedRealityDto? = null
    var editMode: EditMode? = null
    var pageCount: Int? = null
    var bleedSize: Float? = null
    var variantInfo: ProductPageVariantInfoDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // For an unknown key, both the name and its whole value (nested or not) are skipped,
          // which leaves the reader positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key present with a JSON null throws unexpectedNull here. This is a different error
          // from the missingProperty thrown after the loop when the key is absent.
          size = productPageSizeDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        }
        // If a key is repeated, the later value overwrites the earlier one, so the last occurrence
        // wins.
        1 -> borders = nullableProductPageBordersDtoAdapter.fromJson(reader)
        2 -> {
          dpi = productPageDpiDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dpi", "dpi", reader)
        }
        3 -> repeatHorizontal = nullableIntAdapter.fromJson(reader)
        4 -> repeatVertical = nullableIntAdapter.fromJson(reader)
        5 -> {
          supportedOrientations = listOfStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("supportedOrientations", "supportedOrientations", reader)
        }
        6 -> previewOverlays = nullableProductPagePreviewOverlaysDtoAdapter.fromJson(reader)
        7 -> augmentedReality = nullableProductPageAugmentedRealityDtoAdapter.fromJson(reader)
        8 -> {
          editMode = editModeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("editMode", "editMode", reader)
        }
        9 -> pageCount = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("pageCount", "pageCount", reader)
        10 -> bleedSize = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("bleedSize", "bleedSize", reader)
        11 -> variantInfo = nullableProductPageVariantInfoDtoAdapter.fromJson(reader)
        else -> Unit
      }
    }
    // This consumes the closing brace before the DTO is built, leaving the caller's reader just
    // past this object.
    reader.endObject()
    // Any required property still null here never appeared in the JSON. The first such property in
    // argument order is the one reported, so an object lacking both size and dpi reports size.
    return ProductPageSpecsDto(
        size = size ?: throw Util.missingProperty("size", "size", reader),
        borders = borders,
        dpi = dpi ?: throw Util.missingProperty("dpi", "dpi", reader),
        repeatHorizontal = repeatHorizontal,
        repeatVertical = repeatVertical,
        supportedOrientations = supportedOrientations ?:
            throw Util.missingProperty("supportedOrientations", "supportedOrientations", reader),
        previewOverlays = previewOverlays,
        augmentedReality = augmentedReality,
        editMode = editMode ?: throw Util.missingProperty("editMode", "editMode", reader),
        pageCount = pageCount ?: throw Util.missingProperty("pageCount", "pageCount", reader),
        bleedSize = bleedSize ?: throw Util.missingProperty("bleedSize", "bleedSize", reader),
        variantInfo = variantInfo
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ProductPageSpecsDto?) {
    // Writing null is refused; a caller that needs to write null wraps this adapter with
    // nullSafe(), as the message says.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All twelve names are written in a fixed order whatever their values. Whether a null such as
    // an absent borders actually appears in the output depends on the writer's serializeNulls
    // setting.
    writer.name("size")
    productPageSizeDtoAdapter.toJson(writer, `value`.size)
    writer.name("borders")
    nullableProductPageBordersDtoAdapter.toJson(writer, `value`.borders)
    writer.name("dpi")
    productPageDpiDtoAdapter.toJson(writer, `value`.dpi)
    writer.name("repeatHorizontal")
    nullableIntAdapter.toJson(writer, `value`.repeatHorizontal)
    writer.name("repeatVertical")
    nullableIntAdapter.toJson(writer, `value`.repeatVertical)
    writer.name("supportedOrientations")
    listOfStringAdapter.toJson(writer, `value`.supportedOrientations)
    writer.name("previewOverlays")
    nullableProductPagePreviewOverlaysDtoAdapter.toJson(writer, `value`.previewOverlays)
    writer.name("augmentedReality")
    nullableProductPageAugmentedRealityDtoAdapter.toJson(writer, `value`.augmentedReality)
    writer.name("editMode")
    editModeAdapter.toJson(writer, `value`.editMode)
    writer.name("pageCount")
    intAdapter.toJson(writer, `value`.pageCount)
    writer.name("bleedSize")
    floatAdapter.toJson(writer, `value`.bleedSize)
    writer.name("variantInfo")
    nullableProductPageVariantInfoDtoAdapter.toJson(writer, `value`.variantInfo)
    writer.endObject()
  }
}
