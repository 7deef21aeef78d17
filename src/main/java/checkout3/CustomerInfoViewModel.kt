package checkout3

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import userinfo.UserInfoApi

/**
 * State of the customer-information form's email check: the backend's user-info service tells
 * whether the email is valid and suggests a corrected domain (checkEmailSuggestion).
 */
internal class CustomerInfoViewModel(
    val service: UserInfoApi,
    val attributionStatsReporter: EmailSuggestionStatsReporter,
) : ViewModel() {
    val state = MutableStateFlow(CustomerInformationUiState())
}
