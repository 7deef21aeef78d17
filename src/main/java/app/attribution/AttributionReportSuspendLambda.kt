package app.attribution

import app.install.AnalyticsTracker
import androidx.work.ListenableWorker
import com.quarera.core.model.attribution.AttributionDomainModel
import com.quarera.services.analytics.tracker.Attribution
import com.quarera.services.attribution.InstallRefererReportWorker
import email.EmailSuggestionChecker
import logging.Logger
import progress.ErrorFailure
import progress.Loading
import progress.Progress
import progress.Success
import reporting.ErrorLogger
import serialization.JsonUtils
import app.checkout6.UserInfoEmailDomainModel

internal suspend fun InstallRefererReportWorker.reportInstallRefererAttribution(): ListenableWorker.Result {
    val json = inputData.getString("attributionModel")
    val attributionModel = json?.let { JsonUtils.fromJson(AttributionDomainModel::class.java, it) }
    // A missing or unparsable "attributionModel" input makes requireNotNull throw
    // IllegalArgumentException.
    requireNotNull(attributionModel)

    // An absent "referer" flag reads as false, so the success event is sent.
    val isReferer = inputData.getBoolean("referer", false)

    if (!isReferer) {
        tracker.reportAttributionSuccess(
            trackerHelper.info().market,
            Attribution(
                attributionModel.market,
                attributionModel.networkName,
                attributionModel.campaignName,
                attributionModel.tracker,
                attributionModel.trackerName,
                attributionModel.referrer
            ),
            referrer = attributionModel.referrer
        )
    } else {
        // A true referer flag requires "errorMessage"; without it requireNotNull throws.
        val errorMessage = requireNotNull(inputData.getString("errorMessage"))
        val message = "Attribution failed: $errorMessage"
        (tracker as AnalyticsTracker).logEvent(
            "app_attribution_error",
            mapOf("message" to message)
        )
    }

    // Runs in both branches, after the tracker event has already been sent.
    val result = attributionRepository.fetchAttribution(attributionModel)
    // Any non-Success result returns failure(), so WorkManager does not retry this work.
    return if (result is Success) {
        Logger.info("InstallRefererReportWorker: post attribution success")
        val value = attributionModel.referrer
        // A referer failure clears the stored install tracker value
        if (!isReferer) {
            keyValueStorage.put("install_tracker", value, String::class)
        } else {
            keyValueStorage.put("install_tracker", "", String::class)
        }
        ListenableWorker.Result.success()
    } else {
        ErrorLogger.warn("InstallRefererReportWorker: post attribution failed", true)
        ListenableWorker.Result.failure()
    }
}

internal suspend fun EmailSuggestionChecker.checkEmailSuggestion(
    email: String,
    fromErrorMessage: Boolean
) {
    // Every write below goes through this holder, each copying its current value.
    val state = _state
    when (val result = service.check(UserInfoEmailDomainModel(email))) {
        is Success -> {
            val data = result.data
            // Null data is treated the same as an ErrorFailure.
            if (data != null) {
                val isValid = data.isValid
                val suggestion = data.suggestion
                if (suggestion != null) {
                    if (fromErrorMessage) {
                        // On the error-message path, a valid result drops the suggestion.
                        state.value = state.value.copy(
                            isEmailValid = isValid,
                            hasEmailSuggestionBeenShowed = isValid,
                            emailSuggestion = if (isValid) null else suggestion
                        )
                    } else {
                        // Outside the error-message path, a suggestion marks the email invalid
                        // whatever isValid says.
                        state.value = state.value.copy(
                            isEmailValid = false,
                            hasEmailSuggestionBeenShowed = isValid,
                            emailSuggestion = suggestion
                        )
                    }
                } else {
                    state.value = state.value.copy(
                        isEmailValid = isValid,
                        hasEmailSuggestionBeenShowed = isValid
                    )
                }
            } else {
                state.value = state.value.copy(
                    isEmailValid = false,
                    hasEmailSuggestionBeenShowed = false
                )
            }
        }

        is ErrorFailure -> {
            state.value = state.value.copy(
                isEmailValid = false,
                hasEmailSuggestionBeenShowed = false
            )
        }

        is Progress, is Loading -> Unit
    }
}
