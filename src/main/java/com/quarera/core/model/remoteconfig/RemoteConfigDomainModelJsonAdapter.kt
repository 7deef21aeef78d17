/*
 * Converts RemoteConfigDomainModel to and from a JSON object with Moshi. The constructor resolves
 * one delegate adapter per value type from the given Moshi instance, and both reading and writing
 * send every property through those delegates. Reading matches each key against a fixed options
 * table and keeps the last value seen per key. It builds the model only after the object closes,
 * so missing required keys are reported at that point. Writing emits all thirteen keys in the
 * table's order.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteConfigDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfigDomainModel>() {

    /**
     * The indexes of these names are what selectName returns, and they must stay in step with the
     * when branches in fromJson. For example, "maxCartPrice" is index 6 and lands in cartLimit.
     * Inserting or reordering a key without renumbering the branches sends values to the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "defaultProductId", "logInterval", "termsOfUseURL", "privacyPolicyURL", "minSupportedVersion", "minRecommendedVersion", "maxCartPrice", "maxCartItem", "postPickupSurveyURL", "feedConfigurations", "googlePay", "galleryMemories", "fillFitProductGroupIds"
    )

    /**
     * The label only names the lookup; this one adapter also serves termsOfUseURL,
     * privacyPolicyURL and postPickupSurveyURL.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "defaultProductId")

    /**
     * Primitive long adapter, used only for logInterval, the one required number.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "logInterval")

    /**
     * A boxed Long type, so JSON null maps to null; it is reused for minSupportedVersion,
     * minRecommendedVersion and maxCartItem.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "minSupportedVersion")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "cartLimit")

    private val nullableFeedConfigurationItemAdapter: JsonAdapter<FeedConfigurationItem?> = moshi.adapter(FeedConfigurationItem::class.java, emptySet(), "feedConfigurations")

    /**
     * Reused for both googlePay and galleryMemories.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "googlePay")

    /**
     * Built from a parameterized List<String> type, so Moshi resolves a collection adapter whose
     * elements go through its String adapter.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fillFitProductGroupIds")

    /**
     * Collects each key into a nullable local and checks the required ones only after endObject.
     * Example: the input {"logInterval":5} sets logInterval to 5, but the constructor call then
     * throws missingProperty for defaultProductId, the first required property checked. A JSON
     * null in place of the whole object fails at beginObject.
     */
    override fun fromJson(reader: JsonReader): RemoteConfigDomainModel? {
        reader.beginObject()
        var logInterval: Long? = null
        var defaultProductId: String? = null
        var termsOfUseUrl: String? = null
        var privacyPolicyURL: String? = null
        var minSupportedVersion: Long? = null
        var minRecommendedVersion: Long? = null
        var cartLimit: Double? = null
        var maxCartItem: Long? = null
        var postPickupSurveyUrl: String? = null
        var feedConfigurations: FeedConfigurationItem? = null
        var googlePay: Boolean? = null
        var galleryMemories: Boolean? = null
        var fillFitProductGroupIds: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it and its value
                -1 -> {
                    // skipName is needed because selectName leaves an unmatched name unconsumed;
                    // skipValue then drops the value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    defaultProductId = stringAdapter.fromJson(reader)
                    // A key present with an explicit null fails here with unexpectedNull, which
                    // takes the property name first and the JSON key second. An absent key is
                    // caught later, by missingProperty.
                    if (defaultProductId == null) {
                        throw Util.unexpectedNull("defaultProductId", "defaultProductId", reader)
                    }
                }
                1 -> {
                    logInterval = longAdapter.fromJson(reader)
                    if (logInterval == null) {
                        throw Util.unexpectedNull("logInterval", "logInterval", reader)
                    }
                }
                2 -> {
                    termsOfUseUrl = stringAdapter.fromJson(reader)
                    if (termsOfUseUrl == null) {
                        throw Util.unexpectedNull("termsOfUseUrl", "termsOfUseURL", reader)
                    }
                }
                3 -> {
                    privacyPolicyURL = stringAdapter.fromJson(reader)
                    if (privacyPolicyURL == null) {
                        throw Util.unexpectedNull("privacyPolicyURL", "privacyPolicyURL", reader)
                    }
                }
                // For optional values, null and absence both leave null. In every branch, a
                // repeated key overwrites the earlier value.
                4 -> minSupportedVersion = nullableLongAdapter.fromJson(reader)
                5 -> minRecommendedVersion = nullableLongAdapter.fromJson(reader)
                6 -> cartLimit = nullableDoubleAdapter.fromJson(reader)
                7 -> maxCartItem = nullableLongAdapter.fromJson(reader)
                8 -> {
                    postPickupSurveyUrl = stringAdapter.fromJson(reader)
                    if (postPickupSurveyUrl == null) {
                        throw Util.unexpectedNull("postPickupSurveyUrl", "postPickupSurveyURL", reader)
                    }
                }
                9 -> feedConfigurations = nullableFeedConfigurationItemAdapter.fromJson(reader)
                10 -> googlePay = nullableBooleanAdapter.fromJson(reader)
                11 -> galleryMemories = nullableBooleanAdapter.fromJson(reader)
                12 -> fillFitProductGroupIds = nullableListOfStringAdapter.fromJson(reader)
            }
        }

        // Required values are checked only after the whole object is read, so the order of keys in
        // the input does not matter.
        reader.endObject()
        // Arguments are evaluated in order, so the first absent required property throws:
        // defaultProductId, then logInterval, termsOfUseUrl, privacyPolicyURL and
        // postPickupSurveyUrl.
        return RemoteConfigDomainModel(defaultProductId = defaultProductId ?: throw Util.missingProperty("defaultProductId", "defaultProductId", reader), logInterval = logInterval ?: throw Util.missingProperty("logInterval", "logInterval", reader), termsOfUseUrl = termsOfUseUrl ?: throw Util.missingProperty("termsOfUseUrl", "termsOfUseURL", reader), privacyPolicyURL = privacyPolicyURL ?: throw Util.missingProperty("privacyPolicyURL", "privacyPolicyURL", reader), minSupportedVersion = minSupportedVersion, minRecommendedVersion = minRecommendedVersion, cartLimit = cartLimit, maxCartItem = maxCartItem, postPickupSurveyUrl = postPickupSurveyUrl ?: throw Util.missingProperty("postPickupSurveyUrl", "postPickupSurveyURL", reader), feedConfigurations = feedConfigurations, googlePay = googlePay, galleryMemories = galleryMemories, fillFitProductGroupIds = fillFitProductGroupIds
        )
    }

    /**
     * Properties are written under their JSON names, so cartLimit goes out as maxCartPrice and the
     * output reads back through fromJson. A null model is rejected with an exception instead of
     * being written.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteConfigDomainModel?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("defaultProductId")
        stringAdapter.toJson(writer, value_.defaultProductId)
        writer.name("logInterval")
        longAdapter.toJson(writer, value_.logInterval)
        writer.name("termsOfUseURL")
        stringAdapter.toJson(writer, value_.termsOfUseUrl)
        writer.name("privacyPolicyURL")
        stringAdapter.toJson(writer, value_.privacyPolicyURL)
        writer.name("minSupportedVersion")
        // Null optional values reach JsonWriter as null; whether the key then appears depends on
        // the writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, value_.minSupportedVersion)
        writer.name("minRecommendedVersion")
        nullableLongAdapter.toJson(writer, value_.minRecommendedVersion)
        writer.name("maxCartPrice")
        nullableDoubleAdapter.toJson(writer, value_.cartLimit)
        writer.name("maxCartItem")
        nullableLongAdapter.toJson(writer, value_.maxCartItem)
        writer.name("postPickupSurveyURL")
        stringAdapter.toJson(writer, value_.postPickupSurveyUrl)
        writer.name("feedConfigurations")
        nullableFeedConfigurationItemAdapter.toJson(writer, value_.feedConfigurations)
        writer.name("googlePay")
        nullableBooleanAdapter.toJson(writer, value_.googlePay)
        writer.name("galleryMemories")
        nullableBooleanAdapter.toJson(writer, value_.galleryMemories)
        writer.name("fillFitProductGroupIds")
        nullableListOfStringAdapter.toJson(writer, value_.fillFitProductGroupIds)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length of the text: 21 characters for the prefix with its opening
     * parenthesis, 23 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(RemoteConfigDomainModel)") }
}
