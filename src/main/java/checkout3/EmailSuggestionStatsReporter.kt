package checkout3

import analytics.AnalyticsService

/** Reports, once the customer continues, what was typed and whether a shown suggestion was taken. */
class EmailSuggestionStatsReporter(private val analytics: AnalyticsService) {

    fun reportEmailSuggestion(input: String, isEmailValidAfterCorrection: Boolean) {
        analytics.track(
            "email_suggestion",
            mapOf("input" to input, "is_email_valid_after_correction" to isEmailValidAfterCorrection),
        )
    }
}
