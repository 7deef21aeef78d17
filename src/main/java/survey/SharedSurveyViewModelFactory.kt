package survey

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import surveys.remote.SurveysRepository

/** Builds MainActivity's SharedSurveyViewModel over the surveys repository. */
class SharedSurveyViewModelFactory(private val surveysRepository: SurveysRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SharedSurveyViewModel(surveysRepository) as T
}
