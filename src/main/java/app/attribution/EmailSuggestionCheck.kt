package app.attribution

import checkout3.CustomerInfoViewModel
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailDto
import network.toResource
import progress.CartListLoading
import progress.ErrorFailure
import progress.Progress
import progress.Success

internal suspend fun CustomerInfoViewModel.checkEmailSuggestion(
    email: String,
    fromErrorMessage: Boolean
) {
    // Every write below goes through this holder, each copying its current value.
    val state = state
    when (val result = service.validateEmail(UserInfoEmailDto(email)).toResource()) {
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

        is Progress, is CartListLoading -> Unit
    }
}
