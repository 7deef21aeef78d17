/*
 * Fetches flags by loading surveys for the API key and converting the result with toResource.
 */
package flags.remote

import mapping.toResource
import surveys.remote.SurveysRepository

class FlagsSource(private val flagsSource: SurveysRepository) : FlagsApi {
override suspend fun fetchFlags(apiKey: String) = flagsSource.loadSurveys(apiKey).toResource()
}
