/*
 * Coroutine body for the crop dialog, where variant picks one of two jobs. Variant 0 combines the
 * view model's result LiveData with the feature flags as flows and collects them with
 * FontColorCollector. Any other variant reads cropper_animation_key from storage, defaulting to
 * false. Only when it is true does it pass a CropDialogCoroutine to z3_2.x.
 */
package zensatix

import androidx.lifecycle.asFlow
import app.actions.ActionLambda
import app.dispatch2.FontColorCollector
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.ui.crop.CropDialogFragment
import featureflags.FeatureService
import keyvaluestorage.KeyValueStorageImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlin.coroutines.Continuation

class CropDialogSuspendLambda(
    private val fragment: CropDialogFragment,
    continuation: Continuation<*>?,
    private val variant: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (variant) {
            0 -> combine(
                fragment.viewModel.result.asFlow(),
                (fragment.featuresFlagsService as FeatureService).featureFlags.asFlow(),
                ActionLambda(3, null, 1)
            ).collect(FontColorCollector(fragment, 4))

            else -> if ((fragment.keyValueStorage() as KeyValueStorageImpl).get("cropper_animation_key", false, Boolean::class) as Boolean? == true) {
                z3_2.x(CropDialogCoroutine(fragment, null, 0))
            }
        }
    }
}
