/*
 * Holds a text field's text and its error state in Compose state, so any reads recompose when
 * these values change. validate sets errorShown and errorMessage. onFocusChanged runs validation
 * on blur only once the text differs from initialText. clearError hides the error without touching
 * the text.
 */
package app.slider

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusState

data class ValidatedTextFieldState(
    val initialText: String,
    val validationErrorMessage: String = "",
    val requiredErrorMessage: String = "",
    val validator: (text: String) -> Boolean = { true }
) {
    // Always true, so validate reports empty text as an error using requiredErrorMessage.
    val isRequired: Boolean = true

    var text by mutableStateOf(initialText)
    var errorShown by mutableStateOf(false)
    // Starts as validationErrorMessage and changes only inside validate.
    var errorMessage by mutableStateOf(validationErrorMessage)
        private set

    // Runs the same checks as validate without changing errorShown or errorMessage.
    val isValid: Boolean get() = text.isNotEmpty() && validator(text)

    fun validate(): Boolean {
        // The required check runs first. Empty text therefore shows requiredErrorMessage even when
        // the validator would also reject it.
        errorShown = if (text.isEmpty() && isRequired) {
            errorMessage = requiredErrorMessage
            true
        }else if (!validator(text)) {
            errorMessage = validationErrorMessage
            true
        } else {
            false
        }
        // Returns true only when no error is shown.
        return !errorShown
    }

    // The field is checked when it loses focus after an edit.
    fun onFocusChanged(focusState: FocusState) {
        if (!focusState.isFocused && text != initialText) validate()
    }

    // Hides the error banner; the text stays as it is.
    fun clearError() {
        errorShown = false
    }

    // Covers the constructor values and isRequired, but not text, errorShown or errorMessage, so
    // editing the field leaves the hash unchanged.
    override fun hashCode(): Int {
        var result = initialText.hashCode()
        result = 31 * result + isRequired.hashCode()
        result = 31 * result + validationErrorMessage.hashCode()
        result = 31 * result + requiredErrorMessage.hashCode()
        return 31 * result + validator.hashCode()
    }

    override fun toString(): String =
        "TextFieldState(initialText=$initialText, isRequired=$isRequired, validationErrorMessage=$validationErrorMessage, requiredErrorMessage=$requiredErrorMessage, validator=$validator)"
}
