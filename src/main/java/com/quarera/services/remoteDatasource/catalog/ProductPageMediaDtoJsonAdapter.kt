/*
 * Converts ProductPageMediaDto to and from JSON, delegating strings, the nested size object and
 * the two lists to adapters fetched once from Moshi in the constructor. fromJson reads keys in any
 * order into nullable locals, rejects explicit nulls for required keys as soon as they are read,
 * and rejects absent required keys after the object closes. toJson writes the six keys in a fixed
 * order through the same delegates.
 */
package com.quarera.services.remoteDatasource.catalog

internal class ProductPageMediaDtoJsonAdapter(
  moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ProductPageMediaDto>() {
  /**
   * Index order must match the when branches in fromJson; selectName returns -1 for any key not
   * listed here.
   */
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("format",
      "designId", "productSize", "simulations", "productFormatRadioIcons", "productDetailsImages")

  /**
   * Shared by format and designId; the label argument only names the property in lookup errors.
   */
  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "format")

  /**
   * The nested productSize object is read through this delegate, so its own min and max rules
   * apply while this object is still open.
   */
  private val productPageMediaProductSizeDtoAdapter:
      com.squareup.moshi.JsonAdapter<ProductPageMediaProductSizeDto> =
      moshi.adapter(ProductPageMediaProductSizeDto::class.java, emptySet(),
      "productSize")

  private val listOfProductPageSimulationDtoAdapter:
      com.squareup.moshi.JsonAdapter<List<com.quarera.services.remoteDatasource.catalog.ProductPageSimulationDto>>
      =
      moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
      com.quarera.services.remoteDatasource.catalog.ProductPageSimulationDto::class.java),
      emptySet(), "simulations")

  /**
   * Used only for productFormatRadioIcons, whose nulls are kept.
   */
  private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(),
      "productFormatRadioIcons")

  private val listOfProductPageProductDetailImageDtoAdapter:
      com.squareup.moshi.JsonAdapter<List<com.quarera.services.remoteDatasource.catalog.ProductPageProductDetailImageDto>>
      =
      moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
      com.quarera.services.remoteDatasource.catalog.ProductPageProductDetailImageDto::class.java),
      emptySet(), "productDetailsImages")

  override fun fromJson(reader: com.squareup.moshi.JsonReader): ProductPageMediaDto {
    // Null means the key has not been seen yet; a duplicate key replaces the earlier value.
    var format: String? = null
    var designId: String? = null
    var productSize: ProductPageMediaProductSizeDto? = null
    var simulations:
        List<com.quarera.services.remoteDatasource.catalog.ProductPageSimulationDto>? = null
    var productFormatRadioIcons: String? = null
    var productDetailsImages:
        List<com.quarera.services.remoteDatasource.catalog.ProductPageProductDetailImageDto>? =
        null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> format = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("format", "format", reader)

        1 -> designId = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("designId", "designId", reader)

        // A null productSize fails here, while a malformed one fails inside the delegate with the
        // reader's path pointing into the nested object.
        2 -> productSize = productPageMediaProductSizeDtoAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("productSize", "productSize", reader)

        3 -> simulations = listOfProductPageSimulationDtoAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("simulations", "simulations", reader)

        // Both an explicit null and a missing key leave productFormatRadioIcons null.
        4 -> productFormatRadioIcons = nullableStringAdapter.fromJson(reader)
        5 -> productDetailsImages = listOfProductPageProductDetailImageDtoAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("productDetailsImages", "productDetailsImages",
                reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped whole, so unknown nested objects or arrays do not disturb the key
          // loop.
          reader.skipValue()
        }
      }
    }
    // Only after the closing brace are absent required keys detected, each failing through
    // missingProperty.
    reader.endObject()
    return ProductPageMediaDto(
        format = format ?: throw com.squareup.moshi.`internal`.Util.missingProperty("format", "format", reader),
        designId = designId ?: throw com.squareup.moshi.`internal`.Util.missingProperty("designId", "designId", reader),
        productSize = productSize ?: throw com.squareup.moshi.`internal`.Util.missingProperty("productSize",
            "productSize", reader),
        simulations = simulations ?: throw com.squareup.moshi.`internal`.Util.missingProperty("simulations",
            "simulations", reader),
        productFormatRadioIcons = productFormatRadioIcons,
        productDetailsImages = productDetailsImages ?: throw
            com.squareup.moshi.`internal`.Util.missingProperty("productDetailsImages", "productDetailsImages", reader)
    )
  }

  /**
   * Unlike fromJson, writing performs no per-field checks beyond this top-level null.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: ProductPageMediaDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("format")
    stringAdapter.toJson(writer, value_.format)
    writer.name("designId")
    stringAdapter.toJson(writer, value_.designId)
    writer.name("productSize")
    productPageMediaProductSizeDtoAdapter.toJson(writer, value_.productSize)
    writer.name("simulations")
    listOfProductPageSimulationDtoAdapter.toJson(writer, value_.simulations)
    writer.name("productFormatRadioIcons")
    // A null icon string is written as JSON null or omitted with its key, depending on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.productFormatRadioIcons)
    writer.name("productDetailsImages")
    listOfProductPageProductDetailImageDtoAdapter.toJson(writer, value_.productDetailsImages)
    writer.endObject()
  }

  /**
   * The capacity 41 matches the appended text's length.
   */
  public override fun toString(): String =
      buildString(41) { append("GeneratedJsonAdapter(ProductPageMediaDto)") }
}
