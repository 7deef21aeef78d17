/*
 * Converts CartItemLayerInfo to and from a JSON object with one required key, type, and twenty
 * optional ones. fromJson reads keys in any order into locals and records each optional key it
 * meets by clearing one bit in mask0. It then builds the object in one of two ways. If every
 * optional key appeared, it calls the constructor directly. Otherwise it calls the Kotlin
 * synthetic defaults constructor through reflection, passing the mask so absent properties take
 * their declared defaults. That constructor is looked up once and cached in constructorRef. toJson
 * writes all twenty-one keys in a fixed order.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CartItemLayerInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CartItemLayerInfo>() {
  /**
   * The position in this list is the branch number in fromJson and, from index 1 on, also the bit
   * index cleared in mask0, so reordering must update both.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("type", "contrast", "brightness", "saturation", "filterId",
      "imageWidth", "imageHeight", "cropInfo", "text", "hint", "alignment", "textSize",
      "defaultTextSize", "color", "defaultColor", "family", "defaultFamily", "lineHeight",
      "fontUrl", "rotation", "imageUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * javaObjectType requests the boxed Float adapter, so a JSON null reads as null instead of
   * failing.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "contrast")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "filterId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "imageWidth")

  private val nullableCartItemCropInfoAdapter: JsonAdapter<CartItemCropInfo?> =
      moshi.adapter(CartItemCropInfo::class.java, emptySet(), "cropInfo")

  private val nullableCartItemTextLayerColorInfoAdapter: JsonAdapter<CartItemTextLayerColorInfo?> =
      moshi.adapter(CartItemTextLayerColorInfo::class.java, emptySet(), "color")

  /**
   * Filled lazily by the first fromJson call that needs the defaults constructor. Volatile lets
   * other threads see the cached reference.
   */
  @Volatile
  private var constructorRef: Constructor<CartItemLayerInfo>? = null

  /**
   * The capacity of 39 equals the length of GeneratedJsonAdapter(CartItemLayerInfo), which is 21 +
   * 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CartItemLayerInfo").append(')') }

  override fun fromJson(reader: JsonReader): CartItemLayerInfo {
    var type: String? = null
    var contrast: Float? = null
    var brightness: Float? = null
    var saturation: Float? = null
    var filterId: String? = null
    var imageWidth: Int? = null
    var imageHeight: Int? = null
    var cropInfo: CartItemCropInfo? = null
    var text: String? = null
    var hint: String? = null
    var alignment: String? = null
    var textSize: Float? = null
    var defaultTextSize: Float? = null
    var color: CartItemTextLayerColorInfo? = null
    var defaultColor: CartItemTextLayerColorInfo? = null
    var family: String? = null
    var defaultFamily: String? = null
    var lineHeight: Float? = null
    var fontUrl: String? = null
    var rotation: Float? = null
    var imageUrl: String? = null
    // Starts as -1, with all 32 bits set. Bit i stands for the optional parameter at index i, and
    // a bit still set at the end means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // type is the only key whose explicit JSON null throws; every other branch accepts null.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> {
          contrast = nullableFloatAdapter.fromJson(reader)
          // Clearing bit 1 (0xfffffffd is everything but 2) marks contrast as supplied even when
          // its JSON value is null. Each later branch clears the next bit, up to imageUrl at index
          // 20 clearing 1 shl 20 with 0xffefffff.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          brightness = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          saturation = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          filterId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          imageWidth = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          imageHeight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          cropInfo = nullableCartItemCropInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          hint = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          alignment = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          textSize = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          defaultTextSize = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          color = nullableCartItemTextLayerColorInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          defaultColor = nullableCartItemTextLayerColorInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          family = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          defaultFamily = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          lineHeight = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          fontUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          rotation = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffe00001 is -1 with bits 1 through 20 cleared. Bit 0 belongs to type, which has no
    // default, and bits 21 to 31 are never touched. For example, an object with only "type" and
    // "text" clears just bit 8, so the mask does not match and the reflective branch runs.
    if (mask0 == 0xffe00001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CartItemLayerInfo(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          contrast = contrast,
          brightness = brightness,
          saturation = saturation,
          filterId = filterId,
          imageWidth = imageWidth,
          imageHeight = imageHeight,
          cropInfo = cropInfo,
          text = text,
          hint = hint,
          alignment = alignment,
          textSize = textSize,
          defaultTextSize = defaultTextSize,
          color = color,
          defaultColor = defaultColor,
          family = family,
          defaultFamily = defaultFamily,
          lineHeight = lineHeight,
          fontUrl = fontUrl,
          rotation = rotation,
          imageUrl = imageUrl
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CartItemLayerInfo> = this.constructorRef ?:
          CartItemLayerInfo::class.java.getDeclaredConstructor(String::class.java, Float::class.javaObjectType,
          Float::class.javaObjectType, Float::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, CartItemCropInfo::class.java,
          String::class.java, String::class.java, String::class.java, Float::class.javaObjectType,
          Float::class.javaObjectType, CartItemTextLayerColorInfo::class.java,
          CartItemTextLayerColorInfo::class.java, String::class.java, String::class.java,
          Float::class.javaObjectType, String::class.java, Float::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Two threads on their first call may both perform the lookup; each stores an equivalent
          // constructor, so the later write is harmless.
          this.constructorRef = it }
      // Arguments follow the synthetic signature: the 21 properties, then mask0, then null for the
      // DEFAULT_CONSTRUCTOR_MARKER slot. The type check is evaluated first, so a missing type
      // throws before reflection runs. Since every declared default is null, a skipped key and an
      // explicit null currently give the same result.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          contrast,
          brightness,
          saturation,
          filterId,
          imageWidth,
          imageHeight,
          cropInfo,
          text,
          hint,
          alignment,
          textSize,
          defaultTextSize,
          color,
          defaultColor,
          family,
          defaultFamily,
          lineHeight,
          fontUrl,
          rotation,
          imageUrl,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written, including null ones; whether a name paired with a null value appears in
   * the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: CartItemLayerInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    // type is non-null in the class, so the non-null string adapter suffices here.
    stringAdapter.toJson(writer, value_.type)
    writer.name("contrast")
    nullableFloatAdapter.toJson(writer, value_.contrast)
    writer.name("brightness")
    nullableFloatAdapter.toJson(writer, value_.brightness)
    writer.name("saturation")
    nullableFloatAdapter.toJson(writer, value_.saturation)
    writer.name("filterId")
    nullableStringAdapter.toJson(writer, value_.filterId)
    writer.name("imageWidth")
    nullableIntAdapter.toJson(writer, value_.imageWidth)
    writer.name("imageHeight")
    nullableIntAdapter.toJson(writer, value_.imageHeight)
    writer.name("cropInfo")
    nullableCartItemCropInfoAdapter.toJson(writer, value_.cropInfo)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("hint")
    nullableStringAdapter.toJson(writer, value_.hint)
    writer.name("alignment")
    nullableStringAdapter.toJson(writer, value_.alignment)
    writer.name("textSize")
    nullableFloatAdapter.toJson(writer, value_.textSize)
    writer.name("defaultTextSize")
    nullableFloatAdapter.toJson(writer, value_.defaultTextSize)
    writer.name("color")
    nullableCartItemTextLayerColorInfoAdapter.toJson(writer, value_.color)
    writer.name("defaultColor")
    nullableCartItemTextLayerColorInfoAdapter.toJson(writer, value_.defaultColor)
    writer.name("family")
    nullableStringAdapter.toJson(writer, value_.family)
    writer.name("defaultFamily")
    nullableStringAdapter.toJson(writer, value_.defaultFamily)
    writer.name("lineHeight")
    nullableFloatAdapter.toJson(writer, value_.lineHeight)
    writer.name("fontUrl")
    nullableStringAdapter.toJson(writer, value_.fontUrl)
    writer.name("rotation")
    nullableFloatAdapter.toJson(writer, value_.rotation)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.endObject()
  }
}
