package survey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.survey.SurveyDomainModel
import app.survey.SurveysDomainModel
import remote.ApiError
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError
import results.LoadError
import results.LoadIdle
import results.LoadInProgress
import results.LoadResult
import results.LoadSuccess
import surveys.remote.SurveysRepository

/**
 * The surveys MainActivity offers: [loadSurveys] fetches them into [surveyState]; once loaded,
 * [pendingSurvey] is the first one, shown in the survey dialog.
 */
class SharedSurveyViewModel(private val surveysRepository: SurveysRepository) : ViewModel() {

    val surveyState = MutableLiveData<LoadResult<SurveysDomainModel?>>(LoadIdle)

    suspend fun loadSurveys() {
        surveyState.value = LoadInProgress
        surveyState.value = when (val result = surveysRepository.loadSurveys(null)) {
            is ApiSuccess<*> -> LoadSuccess(result.data as SurveysDomainModel?)
            is ApiError<*> -> LoadError(IllegalStateException("surveys: HTTP ${result.code}"))
            is NetworkError -> LoadError(result.error)
            is UnknownError -> LoadError(result.error ?: IllegalStateException("surveys: unknown error"))
        }
    }

    fun pendingSurvey(): SurveyDomainModel? =
        ((surveyState.value as? LoadSuccess<*>)?.data as SurveysDomainModel?)?.surveys?.firstOrNull() as SurveyDomainModel?
}
