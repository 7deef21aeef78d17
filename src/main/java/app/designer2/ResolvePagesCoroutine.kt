/*
 * Routes a design-detail outcome by case. Case 0 only collects its layers. Case 1 first publishes
 * the outcome, mapped to UI models, in fontLiveData and then collects layers. Any other case turns
 * the outcome into a FontLoadResult and passes it to designerCoroutine.
 */
package app.designer2

import app.catalog.domain.WelraNixDomainModel
import app.fonts.FontLoadResult
import app.fonts.FontsIdle
import app.fonts.FontsLoading
import app.fonts.FontsSuccess
import app.fonts.LoadFailure
import com.google.android.gms.internal.measurement.z3_2
import progress.ErrorFailure
import progress.Idle
import progress.Outcome
import progress.Progress
import progress.Success

internal suspend fun DesignerViewModel.resolvePages(
    result: Outcome<WelraNixDomainModel?>,
    case: Int
) {
    when (case) {
        0 -> collectLayers(result)
        1 -> {
            fontLiveData.value = result.map { it.mapToUiModel() }
            collectLayers(result)
        }

        else -> {

            // Each Outcome subtype maps to one font state. Only Success loads typefaces, from the
            // unwrapped value, and its FontsSuccess flag is always false.
            val fontLoadResult: FontLoadResult = when (result) {
                is ErrorFailure -> LoadFailure(result.throwable)
                is Progress -> FontsLoading
                is Idle -> FontsIdle
                is Success -> {
                    val fonts = loadTypefaces(result.unwrap())
                    FontsSuccess(fonts, false)
                }
            }

            z3_2.x {
                designerCoroutine(fontLoadResult)
            }

        }
    }
}
