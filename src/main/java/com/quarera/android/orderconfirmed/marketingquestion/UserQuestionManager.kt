package com.quarera.android.orderconfirmed.marketingquestion

import com.quarera.services.remoteDatasource.surveys.SurveysDto
import com.quarera.android.orderconfirmed.marketingquestion.model.HtmlQuestion
import com.quarera.android.orderconfirmed.marketingquestion.model.UserQuestion
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.pixel.tools.SharedPreferencesManager
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import remote.ApiSuccess
import surveys.remote.SurveysApi

/**
 * The marketing questions asked once an order is placed: the server's surveys, each asked until
 * it is answered (answered ids are kept under "answered_surveys", which the debug screen clears).
 */
object UserQuestionManager {

    private const val ANSWERED_SURVEYS = "answered_surveys"

    /**
     * Blocking: called from a background thread once the order is posted; the surveys offered for
     * that order, first one not answered yet; null when there is none to ask.
     */
    @JvmStatic
    fun getNextQuestionServer(printOrderMulti: PrintOrderMulti?): UserQuestion? {
        val result = try {
            runBlocking { KoinJavaComponent.get<SurveysApi>(SurveysApi::class.java).fetchSurveys(printOrderMulti?.id, null) }
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            return null
        }
        val surveys = ((result as? ApiSuccess<*>)?.data as SurveysDto?)?.surveys ?: return null
        val answered = SharedPreferencesManager.getStringList(ANSWERED_SURVEYS)
        val survey = surveys.firstOrNull { answered == null || it.id !in answered }
        return survey?.let { HtmlQuestion(it.id, it.html) }
    }

    @JvmStatic
    fun markQuestionAsAnswered(logKey: String) {
        val answered = ArrayList(SharedPreferencesManager.getStringList(ANSWERED_SURVEYS) ?: emptyList())
        if (logKey !in answered) answered.add(logKey)
        SharedPreferencesManager.setStringList(ANSWERED_SURVEYS, answered)
    }
}
