package app.attribution

import email.EmailSuggestionChecker
import progress.ErrorFailure
import progress.Loading
import progress.Progress
import progress.Success
import app.checkout6.UserInfoEmailDomainModel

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
