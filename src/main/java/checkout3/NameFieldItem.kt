/*
 * Builds the first-name and last-name rows of a lazy checkout form as composable item lambdas,
 * each rendering a placeholder text field bound to a ValidatedTextFieldState. Each row fills the
 * width and tags its semantics with a person-name content type for autofill. Each row also
 * capitalises words and moves focus to the next field on any keyboard action. Typing writes
 * straight into the state's text, so anything that reads that state later sees the latest typed
 * value. The suppress annotation lets the file use members that would otherwise be invisible to
 * it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package checkout3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import app.slider.ValidatedTextFieldState
import app.slider.placeholderTextField
import com.quarera.pelredor.R

/**
 * Returns the lambda rather than drawing it, so a caller can hand it to a lazy list as an item;
 * because onAny fires for every IME action, even a Done or Enter press moves focus onward.
 */
internal fun firstNameFieldItem(
    firstName: ValidatedTextFieldState,
    focusManager: FocusManager,
): @Composable LazyItemScope.() -> Unit = {
    placeholderTextField(
        textFieldState = firstName,
        modifier =
        Modifier
            .fillMaxWidth()
            .semantics { contentType = ContentType.PersonFirstName },
        placeholder = stringResource(id = R.string.checkout_customer_info_first_name_placeholder),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onAny = { focusManager.moveFocus(FocusDirection.Next) }),
        onValueChange = { firstName.text = it },
    )
}

/**
 * Same as the first-name row apart from the last-name placeholder and content type.
 */
internal fun lastNameFieldItem(
    lastName: ValidatedTextFieldState,
    focusManager: FocusManager,
): @Composable LazyItemScope.() -> Unit = {
    placeholderTextField(
        textFieldState = lastName,
        modifier =
        Modifier
            .fillMaxWidth()
            .semantics { contentType = ContentType.PersonLastName },
        placeholder = stringResource(id = R.string.checkout_customer_info_last_name_placeholder),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onAny = { focusManager.moveFocus(FocusDirection.Next) }),
        onValueChange = { lastName.text = it },
    )
}
