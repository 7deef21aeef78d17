package pelredor.main

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.quarera.pelredor.ui.main.MainActivity

// kind picks the launcher whose result is handled: picked uris, a plain activity result or a single uri
class MainActivityResultHandler<T>(private val activity: MainActivity, private val kind: Int) :
    ActivityResultCallback<T> {

    override fun onActivityResult(result: T) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val uris = result as List<Uri>
                // Copies the picked list into a new list, so selectedUris never holds the
                // launcher's own list instance.
                activity.mainViewModel.selectedUris.value = listOf(*uris.toTypedArray())
                activity.mainViewModel.loading.value = false
            }

            1 -> {
                val activityResult = result as ActivityResult
                // Any code other than RESULT_OK, including a cancel, finishes the activity.
                if (activityResult.resultCode != Activity.RESULT_OK) activity.finish()
            }

            else -> {
                // A null uri leaves selectedUris unchanged, but loading is still cleared.
                val uri = result as Uri?
                if (uri != null) {
                    activity.mainViewModel.selectedUris.value = listOf(*listOf(uri).toTypedArray())
                }
                activity.mainViewModel.loading.value = false
            }
        }
    }
}
