/*
 * Builds one Gson instance for the SDK's payloads and adds a helper that parses a JSON string into
 * an untyped value. The builder keeps Java field names as JSON keys, writes nulls explicitly, and
 * registers custom adapters for Date, the replay enums and the survey types, each adapter
 * receiving the same logger. Callers use the gson field directly for typed serialization and
 * fromJson for untyped input.
 */
package brimelio.support

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.brimelio.internal.GsonDateTypeAdapter
import com.brimelio.internal.replay.GsonRREventTypeSerializer
import com.brimelio.internal.replay.GsonRRIncrementalSourceSerializer
import com.brimelio.internal.replay.GsonRRMouseInteractionsSerializer
import com.brimelio.internal.replay.RREventType
import com.brimelio.internal.replay.RRIncrementalSource
import com.brimelio.internal.replay.RRMouseInteraction
import com.brimelio.internal.surveys.GsonSurveyAppearancePositionAdapter
import com.brimelio.internal.surveys.GsonSurveyAppearanceWidgetTypeAdapter
import com.brimelio.internal.surveys.GsonSurveyMatchTypeAdapter
import com.brimelio.internal.surveys.GsonSurveyQuestionAdapter
import com.brimelio.internal.surveys.GsonSurveyQuestionBranchingAdapter
import com.brimelio.internal.surveys.GsonSurveyQuestionTypeAdapter
import com.brimelio.internal.surveys.GsonSurveyRatingDisplayTypeAdapter
import com.brimelio.internal.surveys.GsonSurveyTextContentTypeAdapter
import com.brimelio.internal.surveys.GsonSurveyTypeAdapter
import diagnostics.Logger
import com.google.gson.reflect.TypeToken
import java.io.StringReader

class GsonProvider(logger: Logger) {
    /**
     * Settings are applied once, inside apply, before create; the Gson built here is immutable, so
     * every adapter has to be registered in this block.
     */
    val gson: Gson = GsonBuilder()
        .setFieldNamingStrategy { p0 -> p0?.name }.apply {
            registerTypeAdapter(
                java.util.Date::class.java,
                GsonDateTypeAdapter(logger)
            )
            // Null-valued fields are emitted instead of omitted, so a null field x is written as
            // "x": null.
            serializeNulls()

            // replay
            registerTypeAdapter(
                RREventType::class.java,
                GsonRREventTypeSerializer(logger)
            )

            registerTypeAdapter(
                RRIncrementalSource::class.java,
                GsonRRIncrementalSourceSerializer(logger)
            )

            registerTypeAdapter(
                RRMouseInteraction::class.java,
                GsonRRMouseInteractionsSerializer(logger)
            )

            // registerTypeAdapter matches the exact class only, not subclasses, so each survey
            // type below needs its own entry.
            registerTypeAdapter(
                com.brimelio.surveys.SurveyAppearancePosition::class.java,
                GsonSurveyAppearancePositionAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyAppearanceWidgetType::class.java,
                GsonSurveyAppearanceWidgetTypeAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyMatchType::class.java,
                GsonSurveyMatchTypeAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyQuestionType::class.java,
                GsonSurveyQuestionTypeAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyRatingDisplayType::class.java,
                GsonSurveyRatingDisplayTypeAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyTextContentType::class.java,
                GsonSurveyTextContentTypeAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyType::class.java,
                GsonSurveyTypeAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyQuestion::class.java,
                GsonSurveyQuestionAdapter(logger)
            )

            registerTypeAdapter(
                com.brimelio.surveys.SurveyQuestionBranching::class.java,
                GsonSurveyQuestionBranchingAdapter(logger)
            )

        }
            .create()

    /**
     * Wraps the string in a reader and passes it to gson.d with the Object type token; the result
     * comes back as Any?.
     */
    fun fromJson(json: String): Any? {
        val value: Any? = gson.d(
            StringReader(json),
            TypeToken.get(Any::class.java),
        )
        // Casting to java.lang.Object cannot fail, and Class.cast passes null through, so a null
        // result is returned as null.
        return Any::class.javaObjectType.cast(value)
    }
}
